/*
 * Displays the activity_weizhi layout with the sx_weizhi title. Its top-right button is shown and
 * linked to a WeiZhiClickListener built from the fx_url5 string and a suffix picked by build.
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

public class WeiZhiActivity extends BaseMMCActivity {

	LinearLayout contentLayout;
	
	/**
	 * Set to the default suffix at construction and replaced only for the gm build.
	 */
	private String baseUrl = AppConfig.urlSuffix;
	
	@Override
    protected final void onTextReady(TextView textView) {
        textView.setText(R.string.sx_weizhi);
    }
    @Override
    protected final void onButtonReady(Button mTopRight) {
        mTopRight.setVisibility(View.VISIBLE);
        // The check is exact and case-sensitive: "gm" gives fx_url5 followed by urlSuffixGm, and
        // any other value gives fx_url5 followed by urlSuffix.
        if(getString(R.string.sx_version).equals("gm"))
		{
			baseUrl=AppConfig.urlSuffixGm;
		}
        String url = getString(R.string.fx_url5)+baseUrl;
        mTopRight.setOnClickListener(new WeiZhiClickListener(this,url));
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weizhi);
		contentLayout=(LinearLayout) findViewById(R.id.linearLayout1);
	    contentLayout.setBackgroundResource(R.drawable.sx_bg);
	}
}
