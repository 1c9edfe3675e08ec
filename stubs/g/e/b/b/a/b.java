/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served; obfuscated
 * names as the app calls them). It never delivers an ad: a load reports "no fill" (code 3)
 * through the failure callback, later on the main thread.
 * This is AdListener: A loaded, B opened, n closed, p(code) failed, t clicked, v left app,
 * x impression.
 */
package g.e.b.b.a;

public abstract class b {
    public void A() {
    }

    public void B() {
    }

    public void n() {
    }

    public void p(int errorCode) {
    }

    public void t() {
    }

    public void v() {
    }

    public void x() {
    }
}
