package app.pay.google;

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

import app.net.json.ApiConfig;
import app.support.KvStore;
import app.support.Logger;

import java.util.ArrayList;
import java.util.List;

public class ConnectionStateListener implements BillingClientStateListener {
    /**
     * Controller whose public fields supply the product, order data and BillingClient, and which
     * receives the fetched SkuDetails and the old subscription purchase.
     */
    public final GmPayController flow;
    /**
     * 为true时只建立连接，并把连接结果回调给pendingCallback
     */
    public final boolean skipVerify;

    public ConnectionStateListener(GmPayController gmPayFlow, boolean skipVerify) {

        flow = gmPayFlow;
        this.skipVerify = skipVerify;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // 连接可用，判断
        Logger.d("gmPay", "----连接状态：" + billingResult.getResponseCode() + "----" + billingResult.getDebugMessage());
        // Response code 0 is BillingResponseCode.OK; every other code goes to the failure branch
        // below.
        if (billingResult.getResponseCode() == 0) {
            // 只建立连接
            if (skipVerify) {
                // 回调连接成功
                if (flow.pendingCallback != null) {
                    flow.pendingCallback.onSuccess();
                }
                // The callback is cleared after use so a later connection result cannot fire
                // onSuccess a second time.
                flow.pendingCallback = null;
                return;
            }
            Activity mContext = flow.activity;

            // 内购消耗机制
            // a)消耗机制（一定要做）
            String cacheTK = KvStore.getValue("PURCHASETOKEN_KEY", "");
            // A non-empty cached token means an earlier consumeToken call has not been confirmed
            // yet, because ConsumeResponseListener resets the key to an empty string only on
            // success; consumption is retried here before the new purchase starts.
            if (!TextUtils.isEmpty(cacheTK)) {
                // 有本地信息则消耗商品
                GmPayController.consumeToken(flow, cacheTK);
            }

            List<String> skuList = new ArrayList<>();
            skuList.add(flow.productId);
            // These are the BillingClient SkuType values, so the query looks the product up in the
            // catalogue matching the controller's subscription flag.
            String productType = flow.subscription ? "subs" : "inapp";

            SkuDetailsResponseListener querySkuDetailsListener = new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    // 查询完毕
                    Logger.e("---查询商品信息" + flow.productId + "---" + billingResult.getResponseCode());
                    // Only the first entry is used because exactly one SKU was requested; a null
                    // or empty list goes to the else branch and reports the billing debug message.
                    if (null != skuDetailsList && skuDetailsList.size() > 0) {
                        Activity activity = flow.activity;
                        flow.skuDetails = skuDetailsList.get(0);

                        // 1、获取用于启动结算环境的BillingFlowParams
                        BillingFlowParams.Builder payParams = BillingFlowParams.newBuilder();

                        // 2、附带订单信息
                        String externalId = "production";
                        // The environment written into the profile id is "sandbox" when
                        // ApiConfig.sandboxMode is set, otherwise "production".
                        if (ApiConfig.sandboxMode) {
                            externalId = "sandbox";
                        }
                        com.google.gson.JsonObject externalIdParam = new com.google.gson.JsonObject();
                        externalIdParam.addProperty("orderId", flow.orderId);
                        externalIdParam.addProperty("channelId", flow.channelId);
                        // By default the account id carries a JSON object such as
                        // {"orderId":"A1","channelId":"7"}, and the profile id carries paymentId
                        // and environment built the same way.
                        String oldOrderInfo = externalIdParam.toString();

                        com.google.gson.JsonObject paymentParam = new com.google.gson.JsonObject();
                        paymentParam.addProperty("paymentId", flow.paymentId);
                        paymentParam.addProperty("environment", externalId);
                        String oldVersionId = paymentParam.toString();
                        // Having both an old SKU and an old token marks a subscription change, and
                        // the flow is told to replace the purchase identified by oldToken.
                        if (flow.oldSku != null && flow.oldToken != null) {
                            // queryPurchases returns the subscriptions currently held; only the
                            // first one is kept as oldPurchase.
                            Purchase.PurchasesResult subResult = flow.billingClient.queryPurchases("subs");
                            if (subResult.getPurchasesList() != null) {
                                if (!subResult.getPurchasesList().isEmpty()) {
                                    flow.oldPurchase = subResult.getPurchasesList().get(0);
                                }
                            }
                            payParams.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                    .setOldSkuPurchaseToken(flow.oldToken).build());
                            Logger.d("oldSubSku", "oldSubSku" + flow.oldSku + "   oldToken" + flow.oldToken);
                            if (flow.oldPurchase != null && flow.oldPurchase.getAccountIdentifiers() != null) {
                                oldOrderInfo = flow.oldPurchase.getAccountIdentifiers().getObfuscatedAccountId();
                                oldVersionId = flow.oldPurchase.getAccountIdentifiers().getObfuscatedProfileId();
                            }
                        }

                        payParams.setSkuDetails(flow.skuDetails);
                        payParams.setObfuscatedAccountId(oldOrderInfo);
                        payParams.setObfuscatedProfileId(oldVersionId);
                        // The purchase outcome is delivered to the PurchasesUpdateListener
                        // registered on this BillingClient in GmPayController.start.
                        BillingFlowParams billingParams = payParams.build();

                        // 3、使用billingClient启动交易流。
                        flow.billingClient.launchBillingFlow(activity, billingParams);
                    } else {
                        if (null != flow.listener) {
                            // Localized failure text followed by the billing debug message.
                            String payFailMsg = flow.activity.getString(R.string.pay_gm_check_detail_fail) + billingResult.getDebugMessage();
                            flow.listener.onMessage(payFailMsg);
                        }
                    }
                }
            };

            ArrayList<String> arrayList = new ArrayList<>(skuList);
            // 查询商品信息使用本次连接的BillingClient
            BillingClient billingClient = flow.billingClient;
            SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setType(productType).setSkusList(arrayList).build();
            // Asynchronous; querySkuDetailsListener runs later with the query result.
            billingClient.querySkuDetailsAsync(skuDetailsParams, querySkuDetailsListener);
        } else {
            if (flow.pendingCallback != null) {
                flow.pendingCallback.onFailure();
            }
            if (null != flow.listener) {
                String connFailMsg = flow.activity.getString(R.string.pay_gm_pay_connet_fail);
                flow.listener.onMessage(connFailMsg);
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // A disconnect is reported the same way as a failed setup: a localized message to the
        // listener and onFailure to pendingCallback, which stays set.
        Logger.d("gmPay", "连接失败，重新连接");
        if (null != flow.listener) {
            String connFailMsg = flow.activity.getString(R.string.pay_gm_pay_connet_fail);
            flow.listener.onMessage(connFailMsg);
        }
        if (flow.pendingCallback != null) {
            flow.pendingCallback.onFailure();
        }
    }
}
