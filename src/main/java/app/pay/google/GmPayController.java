/*
 * Holds the state of one Google Play purchase, plus the static steps that act on it. start records
 * the order parameters, builds a BillingClient wired to PurchasesUpdateListener and connects it.
 * ConnectionStateListener then launches the billing flow, and PurchasesUpdateListener consumes or
 * acknowledges the result and asks the server to verify it. The verify callbacks fall back to
 * showRetryDialog. Every listener reads and writes this object's public fields, so a second start
 * call overwrites the state used by callbacks still pending from the first.
 */
package app.pay.google;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.talvavan.pay.R;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import app.net.json.ApiConfig;
import app.pay.fragment.LoadingDialog;
import app.support.KvStore;
import k.a.g1.AppInfoUtil;

public class GmPayController {
    public Activity activity;
    public String productId; // 商品在Google商店后台的编号
    public String oldSku; // 原商品在Google商店后台的编号
    public String oldToken; // 原订阅的购买令牌
    public String orderId;  // 服务器创建的内购订单编号
    public boolean subscription; // 是否订阅商品
    /**
     * Chooses the retry-dialog variant in showRetryDialog; ConnectionStateListener has its own
     * flag, which start passes as false.
     */
    public boolean skipVerify; // 是否跳过验证

    public PayResultListener listener; // 支付回传

    // 1 获取到谷歌商品对象
    public SkuDetails skuDetails;

    // 订阅变更时，原订阅订单信息
    public Purchase oldPurchase;

    // 服务器传过来的一些
    public String channelId;
    public String paymentId;

    // BillingClient提供了连接Google Play商店的信息
    public BillingClient billingClient;

    /**
     * Not set by start; ConnectionStateListener calls onSuccess only in connection-only mode and
     * onFailure on any failed setup or disconnect.
     */
    public PaymentCallback pendingCallback;

    public GmPayController(PurchasesUpdateListener montior) {
        // initialized in start method
    }

    public static class SingletonHolder {
        /**
         * Shared instance created with no listener; it has no BillingClient until start is called
         * on it.
         */
        public static final GmPayController INSTANCE = new GmPayController(null);
    }

    /**
     * 开始支付流程
     */
    public void start(Activity context, String orderId, String productId, String oldSubSku, String oldToken, String channelId, String paymentId, boolean skip, boolean subscription, PayResultListener listener) {

        this.activity = context;
        this.productId = productId;
        this.oldSku = oldSubSku;
        this.oldToken = oldToken;
        this.orderId = orderId;
        this.channelId = channelId;
        this.paymentId = paymentId;
        this.skipVerify = skip;
        this.subscription = subscription;
        this.listener = listener;

        // A new listener and BillingClient are made on each start, so purchase updates reach this
        // controller with the fields just assigned.
        PurchasesUpdateListener purchasesUpdateListener = new PurchasesUpdateListener(this);
        // This check runs after the fields are assigned, so with a null context the fields already
        // hold the new values when the exception is thrown.
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // 创建BillingClient以处理来自Google Play结算库的结果。
        BillingClient billingClient = BillingClient.newBuilder(context).setListener(purchasesUpdateListener)
                .enablePendingPurchases().build();
        // Stored before startConnection so that ConnectionStateListener queries SKUs and launches
        // the flow on this same client.
        this.billingClient = billingClient;
        // 连接Google Play结算服务
        billingClient.startConnection(new ConnectionStateListener(this, false));
    }

    /**
     * 显示重试弹框
     */
    public static void showRetryDialog(GmPayController flow, String certificate, String orderId, Purchase purchase) {
        // skipVerify selects the dialog: skip mode gets only refresh and contact buttons; verify
        // mode gets retry (re-running verifyPurchase with the same certificate, order id and
        // purchase), cancel and contact.
        if (flow.skipVerify) {
            MobclickAgent.onEvent(flow.activity, "mmc_gm_pay_info", "跳过验证弹框");
        } else {
            MobclickAgent.onEvent(flow.activity, "mmc_gm_pay_info", "重试弹框");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(flow.activity)
                .setTitle(flow.activity.getString(R.string.pay_gm_retry_dialog_title));

        // 根据验证模式设置不同的消息和按钮
        if (flow.skipVerify) {
            builder.setMessage(flow.activity.getString(R.string.pay_gm_skip_verify_dialog_msg))
                    .setNegativeButton(flow.activity.getString(R.string.pay_gm_retry_dialog_click_refresh), new RefreshClickListener(flow));
        } else {
            builder.setMessage(flow.activity.getString(R.string.pay_gm_retry_dialog_msg))
                    .setPositiveButton(flow.activity.getString(R.string.pay_gm_retry_dialog_ok), new RetryVerifyListener(flow, certificate,
                            orderId, purchase))
                    .setNegativeButton(flow.activity.getString(R.string.pay_gm_retry_dialog_cancel), new RetryCancelListener(flow));
        }

        // 设置联系客服按钮
        AlertDialog dialog = builder
                .setNeutralButton(flow.activity.getString(R.string.pay_gm_retry_dialog_kefu),
                        flow.skipVerify ? new SkipVerifyContactListener(flow) : new ContactSupportListener(flow))
                .setCancelable(false) // 禁止back取消弹框
                .create();

        // The dialog is not cancelable, so back and outside taps do nothing and it closes only
        // through one of its buttons.
        dialog.show();
    }


    /**
     * 消耗商品
     */
    public static void consumeToken(GmPayController flow, String token) {
        // 保存消耗信息，防止意外消耗失败
        KvStore.putValue("PURCHASETOKEN_KEY", token);

        // The token is already cached above, before this check and before consumeAsync, so if the
        // app stops before ConsumeResponseListener clears it, the next successful connection
        // consumes it again.
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();

        BillingClient billingClient = flow.billingClient;
        com.android.billingclient.api.ConsumeResponseListener listener = new ConsumeResponseListener(flow);
        // Asynchronous; the cache key is cleared only when ConsumeResponseListener sees code 0.
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * 验证订单
     */
    public static void verifyPurchase(GmPayController flow, String certificate, String orderId, Purchase purchase) {

        // This non-cancelable loading dialog stays up until IapVerifyCallback dismisses it in
        // either of its overrides.
        LoadingDialog dialog = new LoadingDialog(flow.activity);
        dialog.setCancelable(false);
        dialog.show();
        MobclickAgent.onEvent(flow.activity, "mmc_gm_pay_info", "请求校验订单");
        IapVerifyCallback callback;
        // Here certificate is the purchase token and orderId is the Google order id, as passed by
        // PurchasesUpdateListener and RetryVerifyListener.
        callback = new IapVerifyCallback(flow, dialog, purchase, certificate, orderId); // 确认支付成功自己的服务器

        final Activity ctx = flow.activity;
        String GOOGLE_IAP_URL = "/order_oversea/iap/google";
        final String host = ApiConfig.getHost();
        final String url = ApiConfig.buildUrlForHost(GOOGLE_IAP_URL, host);
        final PostRequest request = new PostRequest(url);
        // Auth headers are computed from host, HTTP method and path, so the path here must match
        // the one used to build the URL.
        request.headers(ApiConfig.buildAuthHeaders(host, request.getMethod().toString(), GOOGLE_IAP_URL));
        request.headers(ApiConfig.buildAppHeaders(ctx));
        request.params("type", "normal");
        request.params("certificate", certificate);
        request.params("channel_id", flow.channelId);
        request.params("iap", flow.productId);
        // order_id is the server order from start, while out_trade_sn below is the Google order id
        // taken from the purchase.
        request.params("order_id", flow.orderId);
        request.params("payment_id", flow.paymentId);
        request.params("out_trade_sn", orderId);
        String thirdPackageName = AppInfoUtil.getPackageInfo(ctx).packageName;
        request.params("package_name", thirdPackageName);
        request.execute(callback);
    }
}
