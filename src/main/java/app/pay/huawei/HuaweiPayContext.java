/*
 * Holds the state of a Huawei payment flow: the channel, order and pay callbacks fill in the
 * channel id, order id, SKU and payment id in turn. The constructor is private, so the only
 * instance is the one in Holder. showError shows a message as a short toast, logs it as an
 * analytics event and closes the loading dialog if it is showing.
 */
package app.pay.huawei;

import android.app.Activity;
import android.widget.Toast;

import com.talvavan.pay.model.PayParams;
import com.umeng.analytics.MobclickAgent;

import app.pay.fragment.LoadingDialog;

public class HuaweiPayContext {
    public Activity activity;
    public LoadingDialog loadingDialog;
    public PayParams payParams;
    public PayListener listener;
    public String channelId;
    public String iapProduct;
    public String orderId;
    public String paymentId;

    private HuaweiPayContext() {

    }

    public static class Holder {
        public static final HuaweiPayContext instance = new HuaweiPayContext();
    }

    // Shows the message, reports it to analytics and closes the loading dialog
    public static void showError(HuaweiPayContext context, String message) {
        // activity must be set before any error is reported, because both the toast and the
        // analytics event use it.
        Toast.makeText(context.activity, message, Toast.LENGTH_SHORT).show();
        MobclickAgent.onEvent(context.activity, "mmc_gm_pay_info", message);

        if (context.loadingDialog != null && context.loadingDialog.isShowing()) {
            context.loadingDialog.dismiss();
        }

    }
}
