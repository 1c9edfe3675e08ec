/*
 * Stand-in for Google Play Billing: BillingClient, under the obfuscated name the app uses.
 * a acknowledgePurchase, b consumeAsync, c launchBillingFlow, d queryPurchases, e querySkuDetailsAsync,
 * f startConnection. The one implementation is e_2.
 */
package g.b.a.a;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

public abstract class d_2 {
    public abstract void a(b params, c_2 listener);

    public abstract void b(i_2 params, j_2 listener);

    public abstract h_2 c(Activity activity, g_2 params);

    public abstract Purchase.a d(String skuType);

    public abstract void e(l_2 params, m_2 listener);

    public abstract void f(f_2 listener);
}
