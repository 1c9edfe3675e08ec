/*
 * Stand-in for the AdColony SDK (not served; obfuscated g.a.a, names as the app calls them). It
 * never delivers an ad: a request reports "not filled" to the listener, later on the main thread.
 * i_2: the interstitial listener: e filled, f(zone) not filled, a opened, b closed, c expiring,
 * d clicked.
 */
package g.a.a;

public abstract class i_2 {
    public void e(h_2 ad) {
    }

    public void f(r zone) {
    }

    public void a(h_2 ad) {
    }

    public void b(h_2 ad) {
    }

    public void c(h_2 ad) {
    }

    public void d(h_2 ad) {
    }
}
