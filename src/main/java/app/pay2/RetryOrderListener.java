/*
 * Dialog button that requests the order again through PayManager with the same activity and
 * listener. A new progress dialog is shown, and the result goes to the same OrderIdListener. The
 * payType field is passed as requestOrder's content argument.
 */
package app.pay2;

import android.app.Activity;
import android.content.DialogInterface;

import oms.mmc.pay.MMCPayController;

/**
 * <p>
 * 重试请求订单按钮
 */

public class RetryOrderListener implements DialogInterface.OnClickListener {
    public final PayManager manager;
    public final Activity activity;
    public final String payType;
    public final MMCPayController.OrderIdListener callback;

    public RetryOrderListener(PayManager manager, Activity activity, String payType, MMCPayController.OrderIdListener callback) {
        this.manager = manager;
        this.activity = activity;
        this.payType = payType;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        manager.requestOrder(activity, payType, callback);
    }
}
