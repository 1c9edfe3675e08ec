/*
 * Handles the cancel button of the exit confirmation dialog. It logs the go-back event with the
 * cancel label through MobclickAgent, passes the same pair to Iterators.A, clears exitConfirmed
 * (ConfirmExitClickListener sets it) and closes the dialog.
 */
package app.pay.fragment;

import android.view.View;

import app.support.Iterators;
import com.talvavan.pay.PayActivity;
import com.umeng.analytics.MobclickAgent;

public class CancelExitClickListener implements View.OnClickListener {

    public final PayActivity activity;
    public final PayConfirmDialog dialog;

    public CancelExitClickListener(PayActivity activity, PayConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "V3_Pay_GoBack", "取消");
        Iterators.A("V3_Pay_GoBack", "取消");
        activity.exitConfirmed = false;
        dialog.dismiss();
    }
}
