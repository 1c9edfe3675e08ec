/*
 * Launches a UnionPay payment for one order and reports failures to a PayStepListener; startPay
 * stores the order id first so that a launch exception can report it.
 */
package m.a.i.unionpay;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import app.pay2.PayStepListener;
import app.support.Logger;

import oms.mmc.pay.MMCPayController;

public class UnionPayHelper {
    public static final String TAG = "a";

    public PayStepListener listener;
    public String orderId;

    public UnionPayHelper(PayStepListener listener) {
        this.listener = listener;
    }

    public void startPay(Activity activity, String tn, String mode, String orderId) {
        this.orderId = orderId;
        Logger.debug(TAG, "[UnionPay] buyAndPay OrderId:" + orderId);
        Logger.debug(TAG, "[UnionPay] tn:" + tn);
        try {
            UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailed(this.orderId, null);
        }
    }

    public void notifyFailed(String id, String msg) {
        // Only the id is forwarded, as onPayStart's first argument; msg is ignored, and nothing
        // happens when there is no listener.
        if (listener != null) listener.onPayStart(id, null);
    }

}
