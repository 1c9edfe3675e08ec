package app.pay.google;

import app.support.Logger;

/**
 * Only logs the acknowledgement outcome. The controller passed to the constructor is not kept.
 */
public class AcknowledgeResponseListener implements g.b.a.a.c_2 {
    public AcknowledgeResponseListener(GmPayController googlePayController) {
    }

    @Override
    public void a(g.b.a.a.h_2 billingResult) {
        final String logMeaasge;
        if (billingResult.a == 0) {
            logMeaasge = "确认订阅购买交易成功";
        } else {
            logMeaasge = "确认订阅购买交易失败";
        }
        Logger.d("gmPay", logMeaasge);
    }
}
