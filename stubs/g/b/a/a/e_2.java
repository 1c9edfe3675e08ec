/*
 * Stand-in for Google Play Billing's BillingClient implementation (not served; billing services are
 * not rebuilt). It answers unpaid: the connection reports code 3 "billing unavailable" and nothing
 * is ever bought. Only a test's own call to setTestPurchase makes the next connection succeed and
 * the next billing flow deliver that purchase once. Listeners are called on the main thread.
 */
package g.b.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class e_2 extends d_2 {
    public static final String UNAVAILABLE = "Billing service unavailable on device.";

    private static Purchase testPurchase;

    private final k_2 purchasesListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    public e_2(String unused, Context context, k_2 listener) {
        purchasesListener = listener;
    }

    /** For tests only: the next connection succeeds and the next billing flow delivers this purchase. */
    public static synchronized void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    private static synchronized Purchase takeTestPurchase() {
        Purchase purchase = testPurchase;
        testPurchase = null;
        return purchase;
    }

    private h_2 result() {
        return ready ? new h_2(0, "") : new h_2(-1, "Service disconnected.");
    }

    @Override
    public void f(final f_2 listener) {
        synchronized (e_2.class) {
            ready = testPurchase != null;
        }
        final h_2 result = ready ? new h_2(0, "") : new h_2(3, UNAVAILABLE);
        main.post(() -> listener.a(result));
    }

    @Override
    public void e(l_2 params, final m_2 listener) {
        final h_2 result = result();
        final List<SkuDetails> details = new ArrayList<>();
        if (ready && params.b != null) {
            for (String sku : params.b) {
                try {
                    details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.a).toString()));
                } catch (JSONException ignored) {
                }
            }
        }
        main.post(() -> listener.a(result, details));
    }

    @Override
    public h_2 c(Activity activity, g_2 params) {
        if (!ready) {
            return result();
        }
        final Purchase purchase = takeTestPurchase();
        final h_2 result = purchase == null ? new h_2(1, "User canceled.") : new h_2(0, "");
        main.post(() -> purchasesListener.a(result, purchase == null ? null : Collections.singletonList(purchase)));
        return new h_2(0, "");
    }

    @Override
    public Purchase.a d(String skuType) {
        return new Purchase.a(result(), ready ? new ArrayList<Purchase>() : null);
    }

    @Override
    public void b(final i_2 params, final j_2 listener) {
        final h_2 result = result();
        main.post(() -> listener.a(result, params.a));
    }

    @Override
    public void a(b params, final c_2 listener) {
        final h_2 result = result();
        main.post(() -> listener.a(result));
    }
}
