/*
 * Handles the purchase results Google Play delivers after launchBillingFlow. With response code 0
 * and a non-null list, each purchase is processed in turn. Subscriptions are acknowledged if
 * purchased and not yet acknowledged, then posted with their token to the subscription
 * verification endpoint. One-time products are consumed and then verified through
 * GmPayController.verifyPurchase. Code 1 (user cancelled) and all other codes only send a message
 * to the controller's PayResultListener. Verification outcomes arrive later in
 * SubscribeVerifyCallback or IapVerifyCallback.
 */
package app.pay.google;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.talvavan.pay.R;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import app.net.json.ApiConfig;
import app.pay.fragment.LoadingDialog;
import app.support.Logger;
import k.a.g1.AppInfoUtil;

import java.util.List;

public class PurchasesUpdateListener implements PurchasesUpdatedListener {
    public final GmPayController flow;

    public PurchasesUpdateListener(GmPayController gmPayFlow) {

        flow = gmPayFlow;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // 支付情况响应
        Logger.d("gmPay", "---支付信息：" + billingResult.getResponseCode());
        // 0 为成功
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            // 循环商品列表，将商品的Token发到服务器校验
            for (Purchase purchase : purchases) {
                // subscription是否是订阅类商品
                if (flow.subscription) {
                    // 获取订阅类消息
                    // a) 对购买进行肯定确认
                    // 验证购买状态（4为待处理，其余视为已购买）
                    boolean isPurchased = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
                    // 检查它是否已经被确认
                    boolean isAcknowledged = purchase.isAcknowledged();
                    // Only a PURCHASED purchase is acknowledged; a pending one skips
                    // acknowledgement but is still sent for verification below.
                    if (isPurchased && !isAcknowledged) {
                        String purchaseToken = purchase.getPurchaseToken();
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchaseToken).build();
                        // AcknowledgeResponseListener only logs the result, and verification below
                        // starts without waiting for it.
                        flow.billingClient.acknowledgePurchase(acknowledgeParams, new AcknowledgeResponseListener(flow));
                    }
                    // b)订阅校验流程
                    String token = purchase.getPurchaseToken();
                    String outTradeSn = purchase.getOrderId();
                    // Each purchase opens its own loading dialog, so a list of two purchases shows
                    // two dialogs and sends two requests.
                    LoadingDialog dialog = new LoadingDialog(flow.activity);
                    dialog.setCancelable(false);
                    dialog.show();
                    MobclickAgent.onEvent(flow.activity, "mmc_gm_pay_info", "请求校验订单");
                    final Activity ctx = flow.activity;
                    SubscribeVerifyCallback callback = new SubscribeVerifyCallback(flow, dialog, purchase, token, outTradeSn);
                    String GOOGLE_SUBSCRIBE_URL = "/order_oversea/iap/google/subscribe";
                    final String host = ApiConfig.getHost();
                    final String url = ApiConfig.buildUrlForHost(GOOGLE_SUBSCRIBE_URL, host);
                    final PostRequest request = new PostRequest(url);
                    request.headers(ApiConfig.buildAuthHeaders(host, request.getMethod().toString(), GOOGLE_SUBSCRIBE_URL));
                    request.headers(ApiConfig.buildAppHeaders(ctx));
                    // Unlike the one-time request, this one sends the token as purchase_token and
                    // the product as subscription_id, with no type or certificate fields.
                    request.params("purchase_token", token);
                    request.params("channel_id", flow.channelId);
                    request.params("subscription_id", flow.productId);
                    request.params("order_id", flow.orderId);
                    request.params("payment_id", flow.paymentId);
                    request.params("out_trade_sn", outTradeSn);
                    request.params("package_name", AppInfoUtil.getPackageInfo(ctx).packageName);
                    request.execute(callback);
                } else {
                    // 内购消耗机制
                    // a)消耗机制（一定要做）
                    GmPayController.consumeToken(flow, purchase.getPurchaseToken());
                    // b)这里就是用自己的服务器做校验
                    GmPayController.verifyPurchase(flow, purchase.getPurchaseToken(), purchase.getOrderId(), purchase);
                }
            }
        } else if (billingResult.getResponseCode() == 1) {
            // 1 为用户取消
            if (null != flow.listener) {
                // The listener given to start shows the message.
                flow.listener.onMessage("支付取消");
            }
        } else {
            // Handle any other error codes.
            if (null != flow.listener) {
                // Localized failure text followed by the billing debug message.
                String payFailMsg = flow.activity.getString(R.string.pay_gm_pay_fail) + billingResult.getDebugMessage();
                flow.listener.onMessage(payFailMsg);
            }
        }
    }
}
