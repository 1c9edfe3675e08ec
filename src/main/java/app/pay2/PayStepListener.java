package app.pay2;

/**
 * The steps a pay channel reports (the names read oddly; MMCPayController.PaymentResultHandler
 * gives their meaning): onPayStart = failed, onPayResult = cancelled/unpaid, onPayRetry = paid.
 */
public interface PayStepListener {

    void onPayStart(String orderContent, String orderId);

    void onPayResult(String orderContent);

    void onPayRetry(String orderContent);
}
