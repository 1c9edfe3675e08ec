/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * qb: the mediation listener that adapters report to (loaded, failed(code), opened, closed,
 * clicked, left app); nothing is forwarded since no ad is ever shown.
 */
package g.e.b.b.g.a;

public class qb implements g.e.b.b.a.z.k_2, g.e.b.b.a.z.p {
    public void a(Object adapter) {
    }

    public void b(Object adapter) {
    }

    public void c(Object adapter) {
    }

    public void d(Object adapter) {
    }

    public void e(Object adapter, int errorCode) {
    }

    public void g(Object adapter, int errorCode) {
    }

    public void i(Object adapter) {
    }

    public void j(Object adapter) {
    }

    public void k(Object adapter) {
    }

    public void l(Object adapter) {
    }

    public void n(Object adapter) {
    }

    public void o(Object adapter) {
    }
}
