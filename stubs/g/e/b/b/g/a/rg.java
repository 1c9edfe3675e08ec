/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * rg: the rewarded video ad: a its delegate, b context, c lock, d listener holder. A load tells
 * the listener X(3).
 */
package g.e.b.b.g.a;

import android.content.Context;

import com.google.android.gms.internal.ads.zzava;

public class rg {
    public final hg a = new NoFill();
    public final Context b;
    public final Object c = new Object();
    public final qg d = new qg();

    public rg(Context context) {
        b = context;
    }

    private final class NoFill implements hg {
        @Override
        public void h0(qg listener) {
        }

        @Override
        public void P1(zzava request) {
            ck.b.post(() -> {
                g.e.b.b.a.c0.b listener = d.a;
                if (listener != null) {
                    listener.X(3);
                }
            });
        }

        @Override
        public void p6(g.e.b.b.e.b<?> context) {
        }

        @Override
        public void Z4(g.e.b.b.e.b<?> context) {
        }

        @Override
        public void h4(g.e.b.b.e.b<?> context) {
        }

        @Override
        public void show() {
        }
    }
}
