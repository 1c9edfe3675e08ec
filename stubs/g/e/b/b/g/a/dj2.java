/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * dj2: MobileAds' settings manager: f() the instance; b lock, d initializing, e initialized,
 * a_4 listeners waiting, c the settings service (e(context) makes it), h the status; a() the
 * status, b(context) the rewarded video ad, c() the version.
 */
package g.e.b.b.g.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class dj2 {
    private static dj2 instance;

    public final Object b = new Object();
    public boolean d;
    public boolean e;
    public final List<g.e.b.b.a.x.b> a_4 = new ArrayList<>();
    public bi2 c;
    public ij2 h;
    private rg rewardedVideoAd;

    public static synchronized dj2 f() {
        if (instance == null) {
            instance = new dj2();
        }
        return instance;
    }

    /** Told by the settings service that initialization is done; tells the waiting listeners. */
    public class a {
        public a(g.e.b.b.a.x.b unused) {
        }

        public void a() {
            List<g.e.b.b.a.x.b> waiting;
            synchronized (b) {
                d = false;
                e = true;
                waiting = new ArrayList<>(a_4);
                a_4.clear();
            }
            for (g.e.b.b.a.x.b listener : waiting) {
                listener.a(dj2.this.a());
            }
        }
    }

    public g.e.b.b.a.x.a a() {
        synchronized (b) {
            if (h == null) {
                h = new ij2(this);
            }
            return h;
        }
    }

    public void e(Context context) {
        if (c == null) {
            c = new bi2.Local();
        }
    }

    public rg b(Context context) {
        synchronized (b) {
            if (rewardedVideoAd == null) {
                rewardedVideoAd = new rg(context);
            }
            return rewardedVideoAd;
        }
    }

    public String c() {
        return "0.0.0";
    }
}
