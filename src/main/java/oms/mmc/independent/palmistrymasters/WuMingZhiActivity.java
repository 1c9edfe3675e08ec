/*
 * Shows the activity_wumingzhi layout under the sx_wumingzhi title. The top-right button becomes
 * visible and holds a WuMingZhiClickListener whose URL joins fx_url4 with a suffix selected from
 * sx_version.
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

public class WuMingZhiActivity extends BaseMMCActivity {

	LinearLayout contentLayout;
	
	/**
	 * Keeps the default suffix until onButtonReady finds the gm build.
	 */
	private String baseUrl = AppConfig.urlSuffix;
	
	@Override
    protected final void onTextReady(TextView textView) {
        textView.setText(R.string.sx_wumingzhi);
    }
    @Override
    protected final void onButtonReady(Button mTopRight) {
        mTopRight.setVisibility(View.VISIBLE);
        // Only an exact "gm" match switches to urlSuffixGm. Every other sx_version value,
        // including different case, keeps urlSuffix after fx_url4.
        if(getString(R.string.sx_version).equals("gm"))
		{
			baseUrl =AppConfig.urlSuffixGm;
		}
        String url = getString(R.string.fx_url4)+baseUrl;
        mTopRight.setOnClickListener(new WuMingZhiClickListener(this,url));
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wumingzhi);
		contentLayout=(LinearLayout) findViewById(R.id.linearLayout1);
	    contentLayout.setBackgroundResource(R.drawable.sx_bg);
	}
}
