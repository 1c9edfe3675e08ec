/*
 * Shows the activity_shiyekaiyun layout with the sxky_shiye title. The top-right button turns
 * visible and gets a ShiYeClickListener for the fx_kaiyun6 string joined to a suffix chosen by
 * build.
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

public class ShiYeKaiYunActivity extends BaseMMCActivity {
	
	View contentView;
	
	/**
	 * Starts with the default suffix; only the gm build overwrites it in onButtonReady.
	 */
	private String baseUrl = AppConfig.urlSuffix;
	
	@Override
    protected final void onTextReady(TextView textView) {
        textView.setText(R.string.sxky_shiye);
    }
    @Override
    protected final void onButtonReady(Button mTopRight) {
        mTopRight.setVisibility(View.VISIBLE);
        // Only an exact "gm" sx_version appends urlSuffixGm to fx_kaiyun6; all other versions
        // append urlSuffix.
        if(getString(R.string.sx_version).equals("gm"))
		{
			baseUrl=AppConfig.urlSuffixGm;
		}
        String url =getString(R.string.fx_kaiyun6)+baseUrl;
        mTopRight.setOnClickListener(new ShiYeClickListener(this,url));
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shiyekaiyun);
		// The result is cast to LinearLayout and checked at runtime, even though the field is a
		// plain View; only setBackgroundResource is called on it.
		contentView=(LinearLayout) findViewById(R.id.linearLayout1);
	    contentView.setBackgroundResource(R.drawable.sx_bg);
	}
}
