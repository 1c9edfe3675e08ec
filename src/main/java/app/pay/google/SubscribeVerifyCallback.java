/*
 * Completes the subscription verification request sent by PurchasesUpdateListener, handling it the
 * same way as IapVerifyCallback. Both overrides dismiss the loading dialog first. c shows the
 * retry dialog and logs the ResponseParser message with the server order id. d reports success
 * only when response.a parses as JSON whose result is "success", and otherwise shows the retry
 * dialog. Retrying from that dialog goes through GmPayController.verifyPurchase, so the retry is
 * posted to the one-time purchase endpoint rather than the subscription one.
 */
package app.pay.google;

import com.android.billingclient.api.Purchase;
import com.umeng.analytics.MobclickAgent;

import app.pay.fragment.LoadingDialog;

import org.json.JSONObject;

public class SubscribeVerifyCallback extends g.i.a.d.f_2 {
    public final LoadingDialog dialog;
    public final Purchase purchase;
    public final String purchaseToken;
    public final String orderId;
    public final GmPayController flow;
    public SubscribeVerifyCallback(GmPayController gmPayFlow, LoadingDialog dialog, Purchase purchase, String purchaseToken, String orderId) {

        flow = gmPayFlow;
        this.dialog = dialog;
        this.purchase = purchase;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
    }
    @Override
    public void c(g.i.a.i.a<String> response) {
        dialog.dismiss();
        GmPayController.showRetryDialog(flow, purchaseToken, orderId, purchase);
        MobclickAgent.onEvent(flow.activity, "mmc_gm_pay_info", "校验订单失败：" + g.i.a.k.ResponseParser.parse(response).message + " " + flow.orderId);
    }

    @Override
    public void d(g.i.a.i.a<String> response) {
        dialog.dismiss();
        try {
            JSONObject body = new JSONObject(response.a);
            String result = body.getString("result");
            if ("success".equals(result)) {
                if (null != flow.listener) {
                    flow.listener.onMessage("支付成功");
                }
                MobclickAgent.onEvent(flow.activity, "mmc_gm_pay_info", "校验订单成功");
            } else {
                GmPayController.showRetryDialog(flow, purchaseToken, orderId, purchase);
            }
        } catch (Exception e) {
            e.printStackTrace();
            GmPayController.showRetryDialog(flow, purchaseToken, orderId, purchase);
        }
    }
}
