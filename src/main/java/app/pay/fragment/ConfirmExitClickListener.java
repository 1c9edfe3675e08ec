/*
 * Handles the confirm button of the exit dialog. It logs the go-back event with the confirm label,
 * sets exitConfirmed, closes the dialog, sets an OK result carrying pay_status 4, then calls
 * onBackPressed.
 */
package app.pay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.support.Iterators;
import com.talvavan.pay.PayActivity;
import com.umeng.analytics.MobclickAgent;

public class ConfirmExitClickListener implements View.OnClickListener{
    public final PayActivity activity;
    public final PayConfirmDialog dialog;

    public ConfirmExitClickListener(PayActivity activity, PayConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "V3_Pay_GoBack", "确定");
        Iterators.A("V3_Pay_GoBack", "确定");
        activity.exitConfirmed = true;
        dialog.dismiss();
        Intent data = new Intent();
        data.putExtra("pay_status", 4);
        // setResult comes before onBackPressed so the result is already in place if back handling
        // finishes the activity.
        activity.setResult(Activity.RESULT_OK, data);
        activity.onBackPressed();
    }
}
