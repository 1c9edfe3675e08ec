/*
 * Action handler that opens URLs in WebBrowserActivity with a fixed set of web parameters and the
 * app name as title. Module starts go straight to the parent handler.
 */
package app.ui.web;

import android.content.Context;

import app.action.DefaultActionHandler;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.fortunetelling.measuringtools.liba_base.R;
import oms.mmc.web.WebIntentParams;

import app.main.App;

public final class WebNavigator extends DefaultActionHandler {

    @Override
    public void startModule(Context context, String path) {
        super.startModule(context, path);
    }

    @Override
    public void handleUrl(Context context, String url) {
        // A null URL or a null context opens nothing.
        if (url != null && context != null) {
            WebIntentParams params = new WebIntentParams();
            // These identifiers and modes are fixed values passed through unchanged on every call.
            params.setProductId("gm_shouxiangdashi");
            params.setGmMode(true);
            params.setShowTitle(true);
            params.setAppAbbr("ksx");
            params.setUrl(url);
            params.setChannel("111111");
            params.setPageMode(1);
            params.setAppId("200");

            int appNameRes = R.string.app_name;
            String appName = App.getInstance().getResources().getString(appNameRes);
            params.setTitle(appName);

            WebBrowserActivity.start(context, params);
        }
    }
}
