/*
 * Logs whether a subscription purchase acknowledgement succeeded, treating billing response code 0
 * (OK) as success and any other code as failure; nothing is reported back to the payment flow.
 */
package app.pay.google;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import app.support.Logger;

public class AcknowledgeResponseListener implements AcknowledgePurchaseResponseListener {
    public AcknowledgeResponseListener(GmPayController googlePayController) {
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        final String logMeaasge;
        if (billingResult.getResponseCode() == 0) {
            logMeaasge = "确认订阅购买交易成功";
        } else {
            logMeaasge = "确认订阅购买交易失败";
        }
        Logger.d("gmPay", logMeaasge);
    }
}
