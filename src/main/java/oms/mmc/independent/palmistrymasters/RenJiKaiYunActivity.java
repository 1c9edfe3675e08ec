/*
 * Displays the activity_renjikaiyun layout with the sxky_renji title. Its top-right button becomes
 * visible and carries a RenJiClickListener built with the fx_kaiyun8 string followed by a suffix
 * that depends on the build.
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

public class RenJiKaiYunActivity extends BaseMMCActivity {
	
	LinearLayout contentLayout;
	
	/**
	 * Holds the default suffix until the gm check in onButtonReady replaces it.
	 */
	private String baseUrl = AppConfig.urlSuffix;
	
	@Override
    protected final void onTextReady(TextView textView) {
        textView.setText(R.string.sxky_renji);
    }
    @Override
    protected final void onButtonReady(Button mTopRight) {
        mTopRight.setVisibility(View.VISIBLE);
        // Declared final, so subclasses cannot change how the button is wired. The suffix swaps to
        // urlSuffixGm only when sx_version equals "gm" exactly.
        if(getString(R.string.sx_version).equals("gm"))
		{
			baseUrl=AppConfig.urlSuffixGm;
		}
        String url =getString(R.string.fx_kaiyun8)+baseUrl;
        mTopRight.setOnClickListener(new RenJiClickListener(this,url));
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renjikaiyun);
		contentLayout=(LinearLayout) findViewById(R.id.linearLayout1);
	    contentLayout.setBackgroundResource(R.drawable.sx_bg);
	}
}
