/*
 * Handles a tap on the start-up ad image: it opens the ad's content URL in the in-app web browser
 * with a fixed set of parameters, then closes the ad dialog.
 */
package m.a.d.a.b.c.dialog;

import android.app.Activity;
import android.view.View;

import app.main.App;
import app.support.DebouncedClickListener;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.fortunetelling.measuringtools.liba_base.R;
import oms.mmc.fortunetelling.measuringtools.liba_base.bean.NormalAdData;
import oms.mmc.web.WebIntentParams;

public final class AdClickListener extends DebouncedClickListener {
    public final NormalAdData adData;
    public final StartAdDialog startAdDialog;

    @Override
    public void onDebouncedClick(View view) {
        String content = this.adData.getContent();
        // Without content or a host activity, no page opens, but the dialog is still dismissed
        // below.
        if (content != null) {
            Activity activity = this.startAdDialog.activity;
            if (activity != null) {
                WebIntentParams webIntentParams = new WebIntentParams();
                webIntentParams.setProductId("gm_shouxiangdashi");
                webIntentParams.setGmMode(true);
                webIntentParams.setShowTitle(true);
                webIntentParams.setAppAbbr("ksx");
                webIntentParams.setUrl(content);
                webIntentParams.setChannel("111111");
                webIntentParams.setPageMode(1);
                webIntentParams.setAppId("200");
                App instance2 = App.getInstance();
                // The page title is the app_name string from the application's resources.
                String string = instance2.getResources().getString(R.string.app_name);
                webIntentParams.setTitle(string);
                WebBrowserActivity.start(activity, webIntentParams);
            }
        }
        // Dismissing runs on every tap, so the dialog closes whether or not a page was opened.
        this.startAdDialog.dismiss();
    }

    public AdClickListener(NormalAdData normalAdData, StartAdDialog startAdDialog) {
        this.adData = normalAdData;
        this.startAdDialog = startAdDialog;
    }
}
