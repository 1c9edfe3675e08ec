/*
 * Opens a tapped advice ad's content string as a URL in the in-app web browser. AdviceAdapter
 * creates one listener per bound row and passes it the ad and itself. On a debounced click the
 * listener uses the adapter's activity as the launch context, fills a WebIntentParams and starts
 * WebBrowserActivity. Nothing happens when the ad has no content or the adapter holds no activity.
 */
package oms.selvelin.report.adapter;

import android.app.Activity;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.main.App;
import app.recycler.adapter.HeaderFooterViewHolder;
import app.support.DebouncedClickListener;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.fortunetelling.measuringtools.liba_base.R;
import oms.mmc.fortunetelling.measuringtools.liba_base.bean.NormalAdData;
import oms.mmc.web.WebIntentParams;

public final class AdClickListener extends DebouncedClickListener {
    public final NormalAdData ad;
    public final AdviceAdapter adapter;

    public AdClickListener(NormalAdData ad, AdviceAdapter adviceAdapter, NormalAdData normalAdData, HeaderFooterViewHolder headerFooterViewHolder) {
        this.ad = ad;
        this.adapter = adviceAdapter;
    }

    @Override
    public void onDebouncedClick(View view) {
        String content = ad.getContent();
        // A null content means there is no URL to open, so the click is ignored without starting
        // anything.
        if (content != null) {
            Activity activity = adapter.activity;
            if (activity != null) {
                // Open the ad's url in the in-app browser
                WebIntentParams params = new WebIntentParams();
                params.setProductId("gm_shouxiangdashi");
                params.setGmMode(true);
                params.setShowTitle(true);
                params.setAppAbbr("ksx");
                params.setUrl(content);
                params.setChannel("111111");
                params.setPageMode(1);
                params.setAppId("200");
                // The browser title is the application name resource, read through the application
                // instance rather than the activity.
                String appName = App.getInstance().getResources().getString(R.string.app_name);
                Intrinsics.checkNotNullExpressionValue(appName, "KsxBaseApplication.insta\u2026esources.getString(resId)");
                params.setTitle(appName);
                WebBrowserActivity.start(activity, params);
            }
        }
    }
}
