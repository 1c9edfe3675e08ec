/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * fj2: tells an initialization listener the status.
 */
package g.e.b.b.g.a;

public class fj2 implements Runnable {
    private final dj2 manager;
    private final g.e.b.b.a.x.b listener;

    public fj2(dj2 manager, g.e.b.b.a.x.b listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(manager.a());
    }
}
