/*
 * Logs whether acknowledging a subscription purchase succeeded. Response code 0
 * (BillingResponseCode.OK) counts as success and any other code as failure. Logging is its only
 * effect.
 */
package pay.googleplay;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import app.support.Logger;

/**
 * 确认订阅购买交易
 */
public class AcknowledgeListener implements AcknowledgePurchaseResponseListener {

    public AcknowledgeListener(GooglePayController owner) {
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        Logger.debug("gmPay", billingResult.getResponseCode() == 0 ? "确认订阅购买交易成功" : "确认订阅购买交易失败");
    }
}
