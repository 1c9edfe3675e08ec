/*
 * Stand-in for Google Play Billing (not served): BillingResult under the obfuscated name the app
 * uses. a = response code (0 ok, 1 user cancelled, 3 billing unavailable, ...), b = debug message.
 */
package g.b.a.a;

public class h_2 {
    public int a;
    public String b;

    public h_2(int code, String message) {
        a = code;
        b = message;
    }
}
