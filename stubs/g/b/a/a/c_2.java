/* Stand-in for Google Play Billing: AcknowledgePurchaseResponseListener. */
package g.b.a.a;

public interface c_2 {
    void a(h_2 billingResult);
}
