/*
 * Presents the activity_muzhi layout over the sx_bg background with the sx_muzhi title. The
 * top-right button is shown and given a MuZhiClickListener holding the fx_url1 prefix joined to a
 * suffix chosen by build.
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

public class MuZhiActivity extends BaseMMCActivity {

	LinearLayout contentLayout;
	
	/**
	 * Keeps AppConfig.urlSuffix unless onButtonReady finds the gm build.
	 */
	private String baseUrl = AppConfig.urlSuffix;
	
	@Override
    protected final void onTextReady(TextView textView) {
        textView.setText(R.string.sx_muzhi);
    }
    @Override
    protected final void onButtonReady(Button mTopRight) {
        mTopRight.setVisibility(View.VISIBLE);
        // For the gm build the URL ends in urlSuffixGm, for example fx_url1 followed by
        // urlSuffixGm; every other sx_version value leaves the default suffix in place.
        if(getString(R.string.sx_version).equals("gm"))
		{
			baseUrl=AppConfig.urlSuffixGm;
		}
        String url =getString(R.string.fx_url1)+baseUrl;
        mTopRight.setOnClickListener(new MuZhiClickListener(this,url));
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_muzhi);
		contentLayout=(LinearLayout) findViewById(R.id.linearLayout1);
	    contentLayout.setBackgroundResource(R.drawable.sx_bg);
	}
}
