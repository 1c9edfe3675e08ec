/*
 * Logs an analytics event and opens a remotely configured page in the in-app browser when this
 * home entry is clicked. The URL is looked up in RemoteConfig under key ksx_xuanfu_url3_gm, with a
 * built-in default. It is then packed into WebIntentParams with fixed product, app, channel and
 * page-mode values and the app name as title, and handed to WebBrowserActivity.start.
 */
package app.selvelin.home.listener;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import app.config3.RemoteConfig;
import app.main.App;
import app.support.DebouncedClickListener;

import kotlin.jvm.internal.Intrinsics;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.fortunetelling.measuringtools.liba_base.R;
import oms.mmc.web.WebIntentParams;

public final class EmotionClickListener extends DebouncedClickListener {
    /**
     * The hosting fragment, used for the Context of the event and of the launch.
     */
    public final HomeFragment host;

    public EmotionClickListener(HomeFragment host2) {
        this.host = host2;
    }

    @Override // app.support.DebouncedClickListener
    public void onDebouncedClick(View view) {
        MobclickAgent.onEvent(this.host.getContext(), "shouxiang_home_qingganfenxi", "首页情感分析");
        this.host.getActivity();
        String paramLegacy = RemoteConfig.getInstance().getParamLegacy("ksx_xuanfu_url3_gm", "https://web.example/hehunzhuiwen/index.html?channel=kjyx_app_gm_20600002600080_syicon");
        Context context = this.host.getContext();
        // A null config value throws NullPointerException here, before the browser is involved.
        Intrinsics.checkNotNullExpressionValue(paramLegacy, "url");
        Intrinsics.checkNotNullParameter(paramLegacy, "url");
        // getContext is null once the fragment is detached; the click is then only logged.
        if (context != null) {
            Intrinsics.checkNotNullParameter(paramLegacy, "url");
            WebIntentParams webIntentParams = new WebIntentParams();
            webIntentParams.setProductId("gm_shouxiangdashi");
            webIntentParams.setGmMode(true);
            webIntentParams.setShowTitle(true);
            webIntentParams.setAppAbbr("ksx");
            webIntentParams.setUrl(paramLegacy);
            webIntentParams.setChannel("111111");
            webIntentParams.setPageMode(1);
            webIntentParams.setAppId("200");
            // The title is taken from the application's resources, so it does not depend on the
            // fragment's state.
            String string = App.getInstance().getResources().getString(R.string.app_name);
            Intrinsics.checkNotNullExpressionValue(string, "KsxBaseApplication.insta…esources.getString(resId)");
            webIntentParams.setTitle(string);
            WebBrowserActivity.start(context, webIntentParams);
        }
    }
}
