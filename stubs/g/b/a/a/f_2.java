/* Stand-in for Google Play Billing: BillingClientStateListener (a setup finished, b disconnected). */
package g.b.a.a;

public interface f_2 {
    void a(h_2 billingResult);

    void b();
}
