/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served; obfuscated
 * names as the app calls them). It never delivers an ad: a load reports "no fill" (code 3)
 * through the failure callback, later on the main thread.
 * This is InterstitialAd: c(unit id), a(request) load, b(listener), e() show (nothing loaded,
 * so nothing shows); a_4.e its ad manager.
 */
package g.e.b.b.a;

import android.content.Context;

import g.e.b.b.g.a.ck;
import g.e.b.b.g.a.ih2;

public class m_2 {

    public static final class Internal {
        public ih2 e;
    }

    public final Internal a_4 = new Internal();
    public final Context context;
    public String adUnitId;
    public b listener;

    public m_2(Context context) {
        this.context = context;
    }

    public void c(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void b(b listener) {
        this.listener = listener;
    }

    public void a(e_2 request) {
        ck.b.post(() -> {
            if (listener != null) {
                listener.p(3);
            }
        });
    }

    public void e() {
    }
}
