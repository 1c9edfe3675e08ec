package app.pay.google;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.talvavan.pay.R;

import app.net.json.ApiConfig;
import app.support.KvStore;
import app.support.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the billing connection result for one GmPayController flow.
 */
public class ConnectionStateListener implements g.b.a.a.f_2 {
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
    public void a(g.b.a.a.h_2 billingResult) {
        // 连接可用，判断
        Logger.d("gmPay", "----连接状态：" + billingResult.a + "----" + billingResult.b);
        // Only code 0 counts as connected. Any other code notifies both pendingCallback and the
        // listener of failure.
        if (billingResult.a == 0) {
            // 只建立连接
            if (skipVerify) {
                // 回调连接成功
                if (flow.pendingCallback != null) {
                    flow.pendingCallback.onSuccess();
                }
                // Cleared so the same callback cannot fire twice. The failure paths leave it set.
                flow.pendingCallback = null;
                return;
            }
            Activity mContext = flow.activity;

            // 内购消耗机制
            // a)消耗机制（一定要做）
            String cacheTK = (String) KvStore.getValue("PURCHASETOKEN_KEY", "");
            // A token saved by consumeToken and not yet cleared by a successful consume is
            // consumed again before the new purchase starts.
            if (!TextUtils.isEmpty(cacheTK)) {
                // 有本地信息则消耗商品
                GmPayController.consumeToken(flow, cacheTK);
            }

            List<String> skuList = new ArrayList<>();
            skuList.add(flow.productId);
            // The query uses "subs" for subscriptions and "inapp" for one-time products.
            String productType = flow.subscription ? "subs" : "inapp";

            g.b.a.a.m_2 querySkuDetailsListener = new g.b.a.a.m_2() {
                @Override
                public void a(g.b.a.a.h_2 billingResult, List<SkuDetails> skuDetailsList) {
                    // 查询完毕
                    Logger.e("---查询商品信息" + flow.productId + "---" + billingResult.a);
                    // Only the first returned details are used. A null or empty list reports
                    // failure with the billing message.
                    if (null != skuDetailsList && skuDetailsList.size() > 0) {
                        Activity activity = flow.activity;
                        flow.skuDetails = skuDetailsList.get(0);

                        // 1、获取用于启动结算环境的BillingFlowParams
                        g.b.a.a.g_2.a payParams = new g.b.a.a.g_2.a();

                        // 2、附带订单信息
                        String externalId = "production";
                        if (ApiConfig.sandboxMode) {
                            externalId = "sandbox";
                        }
                        com.google.gson.JsonObject externalIdParam = new com.google.gson.JsonObject();
                        externalIdParam.addProperty("orderId", flow.orderId);
                        externalIdParam.addProperty("channelId", flow.channelId);
                        // The order and payment identifiers go into payParams.a and payParams.d
                        // unless a subscription is being replaced.
                        String oldOrderInfo = externalIdParam.toString();

                        com.google.gson.JsonObject paymentParam = new com.google.gson.JsonObject();
                        paymentParam.addProperty("paymentId", flow.paymentId);
                        paymentParam.addProperty("environment", externalId);
                        String oldVersionId = paymentParam.toString();
                        // Replacement needs both the old sku and the old token. The identifiers
                        // are then taken from the first existing subscription purchase.
                        if (flow.oldSku != null && flow.oldToken != null) {
                            Purchase.a subResult = flow.billingClient.d("subs");
                            if (subResult.a != null) {
                                if (!subResult.a.isEmpty()) {
                                    flow.oldPurchase = subResult.a.get(0);
                                }
                            }
                            payParams.b = flow.oldSku;
                            payParams.c = flow.oldToken;
                            Logger.d("oldSubSku", "oldSubSku" + flow.oldSku + "   oldToken" + flow.oldToken);
                            if (flow.oldPurchase != null && flow.oldPurchase.a() != null) {
                                oldOrderInfo = flow.oldPurchase.a().a;
                                oldVersionId = flow.oldPurchase.a().b;
                            }
                        }

                        ArrayList<SkuDetails> skuxList1 = new ArrayList<>();
                        skuxList1.add(flow.skuDetails);
                        payParams.f = skuxList1;
                        payParams.a = oldOrderInfo;
                        payParams.d = oldVersionId;
                        g.b.a.a.g_2 billingParams = payParams.a();

                        // 3、使用billingClient启动交易流。
                        flow.billingClient.c(activity, billingParams);
                    } else {
                        if (null != flow.listener) {
                            String payFailMsg = flow.activity.getString(R.string.pay_gm_check_detail_fail) + billingResult.b;
                            flow.listener.onMessage(payFailMsg);
                        }
                    }
                }
            };

            ArrayList<String> arrayList = new ArrayList<>(skuList);
            // 查询商品信息使用本次连接的BillingClient
            g.b.a.a.d_2 billingClient = flow.billingClient;
            g.b.a.a.l_2 skuDetailsParams = new g.b.a.a.l_2();
            skuDetailsParams.a = productType;
            skuDetailsParams.b = arrayList;
            billingClient.e(skuDetailsParams, querySkuDetailsListener);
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

    /**
     * Disconnection reports the same connection failure to the listener and pendingCallback. No
     * reconnect is started here.
     */
    @Override
    public void b() {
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
