/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served; obfuscated
 * names as the app calls them). It never delivers an ad: a load reports "no fill" (code 3)
 * through the failure callback, later on the main thread.
 * This is AppOpenAd; a_2 its load callback: a(code) failed to load, b(ad) loaded.
 */
package g.e.b.b.a.u;

public abstract class a {

    public abstract static class a_2 {
        public void a(int errorCode) {
        }

        public void b(a ad) {
        }
    }
}
