/*
 * Click handler for the retry button of the retry dialog. It keeps the certificate, order id and
 * purchase from the failed attempt and passes them unchanged to GmPayController.verifyPurchase,
 * which posts only to the one-time purchase endpoint, then logs an analytics event.
 */
package app.pay.google;

import android.content.DialogInterface;

import com.android.billingclient.api.Purchase;
import com.umeng.analytics.MobclickAgent;

public class RetryVerifyListener implements DialogInterface.OnClickListener {
    public final String certificate;
    public final String orderId;
    public final Purchase purchase;
    public final GmPayController flow;

    public RetryVerifyListener(GmPayController gmPayFlow, String certificate, String orderId, Purchase purchase) {

        flow = gmPayFlow;
        this.certificate = certificate;
        this.orderId = orderId;
        this.purchase = purchase;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 重新校验订单
        GmPayController.verifyPurchase(flow, certificate,
                orderId, purchase);
        MobclickAgent.onEvent(flow.activity, "mmc_gm_pay_info", "重试弹框--点击重试");
    }
}
