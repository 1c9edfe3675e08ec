package app.pay2;

/**
 * Told by PayManager.sendGooglePurchase whether the server took a Google purchase of a web
 * (online) order: accepted is paid, refused is failed.
 */
public class OnlineOrderCallback implements PayManager.GooglePayHolder {

    public final PayStepListener callback;
    public final String purchase;

    public OnlineOrderCallback(PayStepListener callback, String orderId) {
        this.callback = callback;
        this.purchase = orderId;
    }

    public void onPaySuccess(String orderId) {
        callback.onPayRetry(orderId);
    }

    public void onPayFail(String orderId, String code) {
        callback.onPayStart(orderId, code);
    }
}
