/* Stand-in for Google Play Billing: ConsumeResponseListener (result, purchase token). */
package g.b.a.a;

public interface j_2 {
    void a(h_2 billingResult, String purchaseToken);
}
