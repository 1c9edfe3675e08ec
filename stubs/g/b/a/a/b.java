/* Stand-in for Google Play Billing: AcknowledgePurchaseParams (a = purchase token). */
package g.b.a.a;

public class b {
    public String a;
}
