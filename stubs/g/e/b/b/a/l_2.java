/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served; obfuscated
 * names as the app calls them). It never delivers an ad: a load reports "no fill" (code 3)
 * through the failure callback, later on the main thread.
 * This is FullScreenContentCallback: a dismissed, b(error) failed to show, c shown.
 */
package g.e.b.b.a;

public abstract class l_2 {

    public void a() {
    }

    public void b(int errorCode) {
    }

    public void c() {
    }
}
