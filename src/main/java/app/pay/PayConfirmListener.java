/*
 * Confirm button of a PayConfirmDialog: reports the "V3_Pay_GoBack" event labelled 确定, marks the
 * payment finished, closes the dialog and leaves the payment activity with a result.
 */
package app.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.support.Iterators;
import com.umeng.analytics.MobclickAgent;

import app.pay.fragment.PayConfirmDialog;

import oms.mmc.fortunetelling.measuringtools.liba_base.base.GmWebPayActivity;

public class PayConfirmListener implements View.OnClickListener {
    public final GmWebPayActivity activity;
    public final PayConfirmDialog dialog;


    public PayConfirmListener(GmWebPayActivity activity, PayConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "V3_Pay_GoBack", "确定");
        Iterators.A("V3_Pay_GoBack", "确定");
        activity.payFinished = true;
        dialog.dismiss();
        Intent intent = new Intent();
        // The result carries pay_status 4 with RESULT_OK and is set before onBackPressed, so it is
        // already in place when back handling runs.
        intent.putExtra("pay_status", 4);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.onBackPressed();
    }
}
