/*
 * Shows the activity_jiankangkaiyun layout under the sxky_jiankan title. It makes the top-right
 * button visible and hands a JianKangClickListener a URL made from the fx_kaiyun5 prefix and a
 * build-dependent suffix.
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

public class JianKangKaiYunActivity extends BaseMMCActivity {
	
	LinearLayout contentLayout;
	
	/**
	 * Set at construction to the default suffix; onButtonReady reassigns it only for the gm build.
	 */
	private String baseUrl=AppConfig.urlSuffix;
	
	@Override
    protected final void onTextReady(TextView textView) {
        textView.setText(R.string.sxky_jiankan);
    }
    @Override
    protected final void onButtonReady(Button mTopRight) {
        mTopRight.setVisibility(View.VISIBLE);
        // The comparison is exact and case-sensitive: only "gm" swaps in urlSuffixGm, and any
        // other sx_version keeps urlSuffix.
        if(getString(R.string.sx_version).equals("gm"))
		{
			baseUrl=AppConfig.urlSuffixGm;
		}
        String url = getString(R.string.fx_kaiyun5)+baseUrl;
        mTopRight.setOnClickListener(new JianKangClickListener(this,url));
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiankangkaiyun);
		contentLayout=(LinearLayout) findViewById(R.id.LinearLayout1);
	    contentLayout.setBackgroundResource(R.drawable.sx_bg);
	}
}
