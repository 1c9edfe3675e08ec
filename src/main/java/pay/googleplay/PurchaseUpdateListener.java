package pay.googleplay;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.R;

import g.b.a.a.h_2;
import g.b.a.a.k_2;

import java.util.List;

import app.pay2.OnlineOrderCallback;

import app.support.Logger;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayIntentParams;

public class PurchaseUpdateListener implements k_2 {

    public final GooglePayController owner;

    public PurchaseUpdateListener(GooglePayController owner) {
        this.owner = owner;
    }

    @Override
    public void a(h_2 billingResult, List<Purchase> purchases) {
        Logger.debug("gmPay", "---支付信息：" + billingResult.a);
        if (billingResult.a == 0
                && purchases != null) {
            for (final Purchase purchase : purchases) {
                final String purchaseData = purchase.a;
                GooglePayCallback callback = owner.callback;
                String orderId = owner.orderId;
                String signature = purchase.b;
                GooglePayCallback payCallback = callback;
                MMCPayController controller = ((MMCPayController.PaymentResultHandler) callback).getController();
                PayIntentParams intentParams = controller.payParams;
                // 有线上订单号时，保存后由回调通知结果
                if (intentParams != null && !TextUtils.isEmpty(intentParams.onLineOrderId)) {
                    controller.payManager.sendGooglePurchase(orderId, 0, purchaseData, signature, null,
                            new OnlineOrderCallback(payCallback, orderId));
                } else {
                    controller.payManager.sendGooglePurchase(orderId, 0, purchaseData, signature, null, null);
                    payCallback.onPayRetry(orderId);
                }
                if (owner.subscription) {
                    // 原始状态4为待处理，其余视为已购买
                    int purchaseState = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
                    if (purchaseState == 1) {
                        if (!purchase.c.optBoolean("acknowledged", true)) {
                            String purchaseToken = purchase.b();
                            if (purchaseToken == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            g.b.a.a.b params = new g.b.a.a.b();
                            params.a = purchaseToken;
                            owner.billingClient.a(params, new AcknowledgeListener(owner));
                        }
                    }
                } else {
                    // 消耗商品
                    GooglePayController.consumePurchase(owner, purchase.b());
                }
            }
        } else if (billingResult.a == 1) {
            owner.callback.onPayResult("");
        } else {
            String errorMsg = owner.activity.getString(R.string.pay_gm_pay_fail) + billingResult.b;
            owner.callback.onPayStart("", errorMsg);
        }
    }
}
