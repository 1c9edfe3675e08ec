/*
 * Receives Play Billing purchase results for the client built in
 * GooglePayController.startConnection. For each purchase it sends the purchase JSON and signature
 * to the payment manager reached through the callback's controller. It then acknowledges a
 * subscription or consumes a one-time product. Code 1 reports onPayResult with an empty order id,
 * and any other failure reports onPayStart with an error text.
 */
package pay.googleplay;

import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.talvavan.pay.R;

import java.util.List;

import app.pay2.OnlineOrderCallback;

import app.support.Logger;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayIntentParams;

public class PurchaseUpdateListener implements PurchasesUpdatedListener {

    public final GooglePayController owner;

    public PurchaseUpdateListener(GooglePayController owner) {
        this.owner = owner;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Logger.debug("gmPay", "---支付信息：" + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == 0
                && purchases != null) {
            for (final Purchase purchase : purchases) {
                final String purchaseData = purchase.getOriginalJson();
                GooglePayCallback callback = owner.callback;
                // Every purchase in the list is sent under the controller's current orderId, not
                // an id read from the purchase itself.
                String orderId = owner.orderId;
                String signature = purchase.getSignature();
                GooglePayCallback payCallback = callback;
                // The callback must also implement MMCPayController.PaymentResultHandler;
                // otherwise this cast throws ClassCastException and ends the loop.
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
                    int purchaseState = purchase.getPurchaseState();
                    // 1 is Purchase.PurchaseState.PURCHASED, so a subscription in any other state
                    // is neither acknowledged nor consumed here.
                    if (purchaseState == 1) {
                        // Already acknowledged subscriptions are skipped, so a repeated update
                        // does not send a second acknowledgement.
                        if (!purchase.isAcknowledged()) {
                            String purchaseToken = purchase.getPurchaseToken();
                            if (purchaseToken == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchaseToken).build();
                            owner.billingClient.acknowledgePurchase(params, new AcknowledgeListener(owner));
                        }
                    }
                } else {
                    // 消耗商品
                    GooglePayController.consumePurchase(owner, purchase.getPurchaseToken());
                }
            }
        } else if (billingResult.getResponseCode() == 1) {
            // Code 1 is BillingResponseCode.USER_CANCELED.
            owner.callback.onPayResult("");
        } else {
            String errorMsg = owner.activity.getString(R.string.pay_gm_pay_fail) + billingResult.getDebugMessage();
            owner.callback.onPayStart("", errorMsg);
        }
    }
}
