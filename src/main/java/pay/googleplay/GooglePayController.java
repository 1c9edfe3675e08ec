/*
 * Holds the state of one Google Play purchase and opens the billing connection for it.
 * startConnection stores the activity, ids, old subscription data and callback in fields. It then
 * builds a BillingClient whose purchase updates go to PurchaseUpdateListener, and connects with a
 * BillingConnectionListener that reads those fields back. Each call replaces the previous client
 * and field values, so an instance serves one purchase at a time.
 */
package pay.googleplay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;

import app.pay.google.PaymentCallback;
import app.support.KvStore;

/**
 * <ul>
 * 功能：
 * <li>GooglePlay控制器，处理结束订单。
 * </ul>
 */
public class GooglePayController {
    public GooglePayCallback callback;
    // GooglePay支付需要activity
    public Activity activity;
    public String orderId;
    public String skuId;
    public BillingClient billingClient;
    /**
     * Optional callback that BillingConnectionListener notifies on connection success or failure.
     * A successful restoring connection sets it back to null.
     */
    public PaymentCallback connectionListener;

    /**
     * Chooses "subs" or "inapp" when querying, and acknowledging or consuming when a purchase
     * completes.
     */
    public boolean subscription = false; // 是否订阅
    public String oldSku;
    public String oldToken;
    public Purchase oldPurchase;

    public static class InstanceHolder {
        /**
         * Holder idiom: the JVM creates the shared instance once, thread-safely, on first access
         * to InstanceHolder.INSTANCE.
         */
        public static final GooglePayController INSTANCE = new GooglePayController(null);
    }

    public void startConnection(Activity activity, String orderId,
                                String skuId, String oldSku, String oldToken, boolean subscription, GooglePayCallback callback) {
        this.activity = activity;
        this.orderId = orderId;
        this.skuId = skuId;
        this.oldSku = oldSku;
        this.oldToken = oldToken;
        this.subscription = subscription;
        this.callback = callback;
        PurchaseUpdateListener purchasesUpdatedListener = new PurchaseUpdateListener(this);
        // All fields are already overwritten when this throws, so a null activity leaves them
        // holding the new order's values without a new client.
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // The billing library requires enablePendingPurchases before build, and pending purchases
        // are then delivered to PurchaseUpdateListener as well.
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        billingClient.startConnection(new BillingConnectionListener(this, false));
    }

    public GooglePayController(PurchaseUpdateListener listener) {
    }

    /**
     * 消耗商品
     */
    public static void consumePurchase(GooglePayController owner, String purchaseToken) {
        // 记录待消耗的购买凭证
        KvStore.putValue("PURCHASETOKEN_KEY", purchaseToken);
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        // Consumption runs asynchronously. ConsumeResponseListener clears the stored token only on
        // success, so a failed consume is retried by the next non-restoring connection.
        owner.billingClient.consumeAsync(params, new ConsumeResponseListener(owner));
    }
}
