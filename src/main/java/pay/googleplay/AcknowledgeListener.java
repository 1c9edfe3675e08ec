package pay.googleplay;

import app.support.Logger;

import g.b.a.a.c_2;
import g.b.a.a.h_2;

/**
 * 确认订阅购买交易
 */
public class AcknowledgeListener implements c_2 {

    public AcknowledgeListener(GooglePayController owner) {
    }

    @Override
    public void a(h_2 billingResult) {
        Logger.debug("gmPay", billingResult.a == 0 ? "确认订阅购买交易成功" : "确认订阅购买交易失败");
    }
}
