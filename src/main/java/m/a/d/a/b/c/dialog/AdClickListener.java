package m.a.d.a.b.c.dialog;

import android.app.Activity;
import android.view.View;

import app.kit.measure.modules.base.KsxBaseApplication;
import app.support.DebouncedClickListener;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.fortunetelling.measuringtools.liba_base.R;
import oms.mmc.fortunetelling.measuringtools.liba_base.bean.NormalAdData;
import oms.mmc.web.WebIntentParams;

/**
 * Click handler for the start ad image. It passes the ad content to WebBrowserActivity with a
 * fixed set of parameters.
 */
public final class AdClickListener extends DebouncedClickListener {
    public final NormalAdData adData;
    public final StartAdDialog startAdDialog;

    @Override
    public void onDebouncedClick(View view) {
        String content = this.adData.getContent();
        // Nothing is launched when the ad has no content or the dialog has no activity.
        if (content != null) {
            Activity activity = this.startAdDialog.activity;
            if (activity != null) {
                WebIntentParams webIntentParams = new WebIntentParams();
                webIntentParams.u("gm_shouxiangdashi");
                webIntentParams.w(true);
                webIntentParams.v(true);
                webIntentParams.t("ksx");
                webIntentParams.B(content);
                webIntentParams.z("111111");
                webIntentParams.y(1);
                webIntentParams.x("200");
                KsxBaseApplication instance2 = KsxBaseApplication.getInstance();
                String string = instance2.getResources().getString(R.string.app_name);
                webIntentParams.A(string);
                WebBrowserActivity.E(activity, webIntentParams);
            }
        }
        // Runs on every path, so a tap always closes the dialog, whether or not anything was
        // launched.
        this.startAdDialog.dismiss();
    }

    public AdClickListener(NormalAdData normalAdData, StartAdDialog startAdDialog) {
        this.adData = normalAdData;
        this.startAdDialog = startAdDialog;
    }
}
