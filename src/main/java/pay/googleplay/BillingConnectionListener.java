/*
 * Reacts to the Play Billing connection opened by GooglePayController and drives the purchase from
 * there. When restoring is set, a successful connection only fires and clears the controller's
 * connectionListener. Otherwise it first consumes any purchase token left in KvStore, then queries
 * owner.skuId and launches the billing flow for the first result. It switches to
 * subscription-replacement parameters when both an old SKU and an old token are set. Setup
 * failures and disconnects report onPayStart with an empty order id and also notify
 * connectionListener.
 */
package pay.googleplay;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talvavan.pay.R;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.net.json.ApiConfig;
import app.pay.google.PaymentCallback;
import app.support.KvStore;
import app.support.Logger;

import oms.mmc.pay.MMCPayController;

public class BillingConnectionListener implements BillingClientStateListener {
    public final GooglePayController owner;
    /**
     * True when the connection only needs to signal connectionListener; false when it should go on
     * to buy owner.skuId. GooglePayController.startConnection passes false.
     */
    public final boolean restoring;

    public BillingConnectionListener(GooglePayController owner, boolean restoring) {
        this.owner = owner;
        this.restoring = restoring;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Logger.debug("gmPay", "----连接状态：" + billingResult.getResponseCode() + "----" + billingResult.getDebugMessage());
        // Code 0 is BillingResponseCode.OK. Every other code takes the failure branch at the end.
        if (billingResult.getResponseCode() == 0) {
            // 链接成功
            if (restoring) {
                PaymentCallback callback = owner.connectionListener;
                if (callback != null) {
                    callback.onSuccess();
                    // Cleared after one success, so a later setup result cannot fire the same
                    // callback a second time.
                    owner.connectionListener = null;
                }
            } else {
                Activity activity = owner.activity;
                // A non-empty token means ConsumeResponseListener never cleared an earlier
                // consume. That consume is retried here before the new purchase is queried.
                String token = KvStore.getValue("PURCHASETOKEN_KEY", "");
                if (!TextUtils.isEmpty(token)) {
                    // 消耗上次记录但未消耗的商品
                    GooglePayController.consumePurchase(owner, token);
                }

                // 查询商品
                List<String> skuInfoList = new ArrayList<>();
                skuInfoList.add(owner.skuId);
                // "subs" queries subscription products and "inapp" one-time products, so
                // subscription must match the kind of product skuId names.
                String skuType = owner.subscription ? "subs" : "inapp";
                SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skuDetailsList) {

                        Logger.info("---查询商品信息" + owner.skuId + "---" + responseCode.getResponseCode());

                        // 检查返回的商品，避免异常崩溃
                        if (null != skuDetailsList && skuDetailsList.size() > 0) {
                            // 发起支付
                            Activity activity = owner.activity;
                            // Only one SKU was requested, so the first entry is the product to
                            // buy.
                            SkuDetails skuDetails = skuDetailsList.get(0);
                            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                            // Both identifiers are small JSON strings. The account id carries the
                            // order id, for example {"orderId":"A1"}. The profile id carries the
                            // environment, for example {"environment":"sandbox"} when
                            // ApiConfig.sandboxMode is true.
                            String developerId = ApiConfig.sandboxMode ? "sandbox" : "production";
                            JsonObject json = new JsonObject();
                            json.addProperty("orderId", owner.orderId);
                            String obfuscatedAccountId = json.toString();
                            json = new JsonObject();
                            json.addProperty("environment", developerId);
                            String obfuscatedProfileId = json.toString();

                            // For a subscription change, both identifiers are replaced by those of
                            // the existing subscription, so the new purchase carries the same
                            // account and profile ids as the one it replaces.
                            if (owner.oldSku != null && owner.oldToken != null) {
                                // 订阅升级和降级
                                Purchase.PurchasesResult purchasesResult = owner.billingClient.queryPurchases("subs");
                                List<Purchase> purchaseList = purchasesResult.getPurchasesList();
                                if (purchaseList != null && !purchaseList.isEmpty()) {
                                    // The first subscription returned by queryPurchases is taken
                                    // as the one being replaced.
                                    owner.oldPurchase = purchasesResult.getPurchasesList().get(0);
                                }
                                // Proration mode 1 is IMMEDIATE_WITH_TIME_PRORATION: the old
                                // subscription is replaced at once, and its remaining time is
                                // credited.
                                builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                        .setOldSkuPurchaseToken(owner.oldToken).setReplaceSkusProrationMode(1).build());
                                Logger.debug("oldSubSku", "oldSubSku" + owner.oldSku + "   oldToken" + owner.oldToken);

                                obfuscatedAccountId = owner.oldPurchase.getAccountIdentifiers().getObfuscatedAccountId();
                                obfuscatedProfileId = owner.oldPurchase.getAccountIdentifiers().getObfuscatedProfileId();
                            }
                            builder.setSkuDetails(skuDetails);
                            builder.setObfuscatedAccountId(obfuscatedAccountId);
                            builder.setObfuscatedProfileId(obfuscatedProfileId);
                            // The outcome of the flow arrives later in PurchaseUpdateListener,
                            // which was set on this client when it was built.
                            owner.billingClient.launchBillingFlow(activity, builder.build());
                        } else {
                            // The error text is the resource message followed by the billing debug
                            // message, and the order id passed is empty.
                            String errorMsg = owner.activity.getString(R.string.pay_gm_check_detail_fail) + responseCode.getDebugMessage();
                            owner.callback.onPayStart("", errorMsg);
                        }
                    }
                };
                List<String> skuList = new ArrayList<>(skuInfoList);
                BillingClient billingClient = owner.billingClient;
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(skuType).setSkusList(skuList).build();
                // The query runs asynchronously, and the listener above is called when Play
                // answers.
                billingClient.querySkuDetailsAsync(params, skuDetailsResponseListener);
            }
        } else {
            // 链接失败
            PaymentCallback callback = owner.connectionListener;
            // Unlike the restore success path, the failure path leaves connectionListener set, so
            // a later failure or disconnect notifies it again.
            if (callback != null) {
                callback.onFailure();
            }
            String errorMsg = owner.activity.getString(R.string.pay_gm_pay_connet_fail);
            owner.callback.onPayStart("", errorMsg);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Logger.debug("gmPay", "连接失败，重新连接");
        String errorMsg = owner.activity.getString(R.string.pay_gm_pay_connet_fail);
        // A disconnect is reported like a failed setup: onPayStart with an empty order id, then
        // connectionListener.onFailure if one is set.
        owner.callback.onPayStart("", errorMsg);
        PaymentCallback callback = owner.connectionListener;
        if (callback != null) {
            callback.onFailure();
        }
    }
}
