/* Stand-in for Google Play Billing: SkuDetailsResponseListener. */
package g.b.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface m_2 {
    void a(h_2 billingResult, List<SkuDetails> skuDetailsList);
}
