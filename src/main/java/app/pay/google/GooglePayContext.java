package app.pay.google;

import android.app.Activity;

import com.talvavan.pay.model.PayParams;
import com.umeng.analytics.MobclickAgent;

import app.pay.fragment.LoadingDialog;

/**
 * Single shared instance holding the state of one payment run. Every callback reads and overwrites
 * these fields, so overlapping runs would mix their values.
 */
public class GooglePayContext {
    public Activity activity;
    public LoadingDialog loadingDialog;
    public PayParams payParams;
    public PayResultListener handler;
    public String channelId;
    public String iapProduct;
    public String orderId;
    public String paymentId;

    private GooglePayContext() {

    }

    public static class Holder {
        public static final GooglePayContext instance = new GooglePayContext();
    }

    // Shows the message, reports it to analytics and closes the loading dialog
    public static void showError(GooglePayContext context, String message) {
        // handler must be set before any error is shown.
        context.handler.onMessage(message);
        MobclickAgent.onEvent(context.activity, "mmc_gm_pay_info", message);

        if (context.loadingDialog != null && context.loadingDialog.isShowing()) {
            context.loadingDialog.dismiss();
        }

    }
}
