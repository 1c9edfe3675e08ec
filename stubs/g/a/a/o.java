/*
 * Stand-in for the AdColony SDK (not served; obfuscated g.a.a, names as the app calls them). It
 * never delivers an ad: a request reports "not filled" to the listener, later on the main thread.
 * o: the banner listener: b filled, h(zone) not filled, a clicked, c closed, e left app,
 * f opened, g shown, d(ad, product, engagement type) in-app purchase.
 */
package g.a.a;

public abstract class o {
    public void b(n_2 ad) {
    }

    public void h(r zone) {
    }

    public void a(n_2 ad) {
    }

    public void c(n_2 ad) {
    }

    public void d(n_2 ad, String productId, int engagementType) {
    }

    public void e(n_2 ad) {
    }

    public void f(n_2 ad) {
    }

    public void g(n_2 ad) {
    }
}
