/*
 * Receives every status text the payment flow reports, success or failure.
 */
package app.pay.google;

/**
 * Google支付结果回执
 */
public interface PayResultListener {
    void onMessage(String message);
}
