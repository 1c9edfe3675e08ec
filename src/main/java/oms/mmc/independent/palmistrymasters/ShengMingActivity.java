/*
 * Renders the activity_shengmingxian layout with the zhengwen_shenming title. The top-right button
 * is revealed and handed a ShengMingClickListener whose URL is fx_url8 plus a suffix selected from
 * the sx_version resource.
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

public class ShengMingActivity extends BaseMMCActivity {
LinearLayout contentLayout;
	
	/**
	 * Defaults to AppConfig.urlSuffix and changes only in onButtonReady for the gm build.
	 */
	private String baseUrl = AppConfig.urlSuffix;
	
	@Override
    protected final void onTextReady(TextView textView) {
        textView.setText(R.string.zhengwen_shenming);
    }
    @Override
    protected final void onButtonReady(Button mTopRight) {
        mTopRight.setVisibility(View.VISIBLE);
        // A case-sensitive match on "gm" selects urlSuffixGm; any other value keeps the default,
        // so the URL becomes fx_url8 followed by urlSuffix.
        if(getString(R.string.sx_version).equals("gm"))
		{
			baseUrl=AppConfig.urlSuffixGm;
		}
        String url = getString(R.string.fx_url8)+baseUrl;
        mTopRight.setOnClickListener(new ShengMingClickListener(this,url));
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shengmingxian);
		contentLayout=(LinearLayout) findViewById(R.id.linearLayout1);
	    contentLayout.setBackgroundResource(R.drawable.sx_bg);
	}
}
