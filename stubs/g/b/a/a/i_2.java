/* Stand-in for Google Play Billing: ConsumeParams (a = purchase token). */
package g.b.a.a;

public class i_2 {
    public String a;
}
