package app.pay.google;

/**
 * Google支付回调
 */
public interface PaymentCallback {

    /**
     * onSuccess fires only for skip-verify connections, after which pendingCallback is cleared.
     */
    void onSuccess(); // 连接成功

    void onFailure(); // 连接失败

}
