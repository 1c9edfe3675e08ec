package app.pay.google;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.R;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import app.net.json.ApiConfig;
import app.pay.fragment.LoadingDialog;
import app.support.Logger;
import k.a.g1.AppInfoUtil;

import java.util.List;

/**
 * Receives purchase updates from the billing client built in GmPayController.start, which is bound
 * to this flow.
 */
public class PurchasesUpdateListener implements g.b.a.a.k_2 {
    public final GmPayController flow;

    public PurchasesUpdateListener(GmPayController gmPayFlow) {

        flow = gmPayFlow;
    }

    /**
     * Code 0 with a non-null list sends every purchase for verification. Code 1 only shows a
     * toast. Any other code reports failure with the billing message appended. Code 0 with a null
     * list does nothing.
     */
    @Override
    public void a(g.b.a.a.h_2 billingResult, List<Purchase> purchases) {
        // 支付情况响应
        Logger.d("gmPay", "---支付信息：" + billingResult.a);
        // 0 为成功
        if (billingResult.a == 0 && purchases != null) {
            // 循环商品列表，将商品的Token发到服务器校验
            for (Purchase purchase : purchases) {
                // subscription是否是订阅类商品
                if (flow.subscription) {
                    // 获取订阅类消息
                    // a) 对购买进行肯定确认
                    // 验证购买状态（4为待处理，其余视为已购买）
                    boolean isPurchased = purchase.c.optInt("purchaseState", 1) != 4;
                    // 检查它是否已经被确认
                    boolean isAcknowledged = purchase.c.optBoolean("acknowledged", true);
                    // Only purchased, unacknowledged subscriptions are acknowledged. A missing
                    // purchaseState defaults to purchased and a missing acknowledged flag defaults
                    // to true, so such purchases are skipped.
                    if (isPurchased && !isAcknowledged) {
                        String purchaseToken = purchase.b();
                        // A null token throws before any acknowledgement request is built.
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        g.b.a.a.b acknowledgeParams = new g.b.a.a.b();
                        acknowledgeParams.a = purchaseToken;
                        flow.billingClient.a(acknowledgeParams, new AcknowledgeResponseListener(flow));
                    }
                    // b)订阅校验流程
                    String token = purchase.b();
                    // Verification runs for every subscription purchase, pending ones included,
                    // and does not wait for the acknowledgement result.
                    String outTradeSn = purchase.c.optString("orderId");
                    // This dialog cannot be cancelled, and only SubscribeVerifyCallback dismisses
                    // it.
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
                    // Auth headers are built from the relative path, so it must match the path
                    // used to build the URL.
                    request.headers(ApiConfig.buildAuthHeaders(host, request.getMethod().toString(), GOOGLE_SUBSCRIBE_URL));
                    request.headers(ApiConfig.buildAppHeaders(ctx));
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
                    GmPayController.consumeToken(flow, purchase.b());
                    // b)这里就是用自己的服务器做校验
                    GmPayController.verifyPurchase(flow, purchase.b(), purchase.c.optString("orderId"), purchase);
                }
            }
        } else if (billingResult.a == 1) {
            // 1 为用户取消
            if (null != flow.listener) {
                // The toast uses the handler's activity, not flow.activity.
                flow.listener.onMessage("支付取消");
            }
        } else {
            // Handle any other error codes.
            if (null != flow.listener) {
                // The billing message is appended to the localized failure text.
                String payFailMsg = flow.activity.getString(R.string.pay_gm_pay_fail) + billingResult.b;
                flow.listener.onMessage(payFailMsg);
            }
        }
    }
}
