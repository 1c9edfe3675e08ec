/*
 * Cancel button of a PayConfirmDialog: reports a "V3_Pay_GoBack" analytics event labelled 取消
 * through Umeng, marks the payment as not finished and closes the dialog, leaving the payment
 * activity open.
 */
package app.pay;

import android.view.View;

import app.support.Iterators;
import com.umeng.analytics.MobclickAgent;

import app.pay.fragment.PayConfirmDialog;

import oms.mmc.fortunetelling.measuringtools.liba_base.base.GmWebPayActivity;

public class PayCancelListener implements View.OnClickListener {
    public final GmWebPayActivity activity;
    public final PayConfirmDialog dialog;

    public PayCancelListener(GmWebPayActivity activity, PayConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "V3_Pay_GoBack", "取消");
        Iterators.A("V3_Pay_GoBack", "取消");
        activity.payFinished = false;
        dialog.dismiss();
    }
}
