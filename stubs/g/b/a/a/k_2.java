/* Stand-in for Google Play Billing: PurchasesUpdatedListener. */
package g.b.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface k_2 {
    void a(h_2 billingResult, List<Purchase> purchases);
}
