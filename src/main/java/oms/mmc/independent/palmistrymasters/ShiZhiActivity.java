/*
 * Presents the activity_shizhi layout under the sx_shizhi title. The visible top-right button
 * carries a ShiZhiClickListener whose URL is fx_url2 plus a suffix that depends on the sx_version
 * resource.
 */
package oms.mmc.independent.palmistrymasters;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import oms.mmc.app.BaseMMCActivity;
import oms.mmc.app.eightcharacters.liba_kanshouxiang.R;
import oms.mmc.util.AppConfig;

public class ShiZhiActivity extends BaseMMCActivity{
	
	LinearLayout contentLayout;
	
	/**
	 * Holds AppConfig.urlSuffix unless onButtonReady detects the gm build.
	 */
	private String baseUrl = AppConfig.urlSuffix;
	
	@Override
    protected final void onTextReady(TextView textView) {
        textView.setText(R.string.sx_shizhi);
    }
    @Override
    protected final void onButtonReady(Button mTopRight) {
        mTopRight.setVisibility(View.VISIBLE);
        // Declared final, so subclasses keep this wiring. An sx_version of exactly "gm" swaps the
        // suffix to urlSuffixGm, and anything else leaves urlSuffix.
        if(getString(R.string.sx_version).equals("gm"))
		{
			baseUrl=AppConfig.urlSuffixGm;
		}
        String url =getString(R.string.fx_url2)+baseUrl;
        mTopRight.setOnClickListener(new ShiZhiClickListener(this,url));
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shizhi);
		contentLayout=(LinearLayout) findViewById(R.id.linearLayout1);
	    contentLayout.setBackgroundResource(R.drawable.sx_bg);
	}
}
