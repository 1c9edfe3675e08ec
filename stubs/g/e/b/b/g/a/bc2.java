/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * bc2: the app-open load listener handed to the ad manager; a(code) passes a failure on.
 */
package g.e.b.b.g.a;

public class bc2 {
    public final g.e.b.b.a.u.a.a_2 callback;
    public final String adUnitId;

    public bc2(g.e.b.b.a.u.a.a_2 callback, String adUnitId) {
        this.callback = callback;
        this.adUnitId = adUnitId;
    }

    public void a(int errorCode) {
        callback.a(errorCode);
    }
}
