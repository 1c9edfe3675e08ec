/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * lg2: makes an app-open ad manager (b).
 */
package g.e.b.b.g.a;

import android.content.Context;

import com.google.android.gms.internal.ads.zzvs;

public class lg2 {
    public final String adUnitId;

    public lg2(fg2 factory, Context context, zzvs size, String adUnitId, pa adapterCreator) {
        this.adUnitId = adUnitId;
    }

    public Object b(Context context, boolean remote) {
        return new ih2.NoFill();
    }
}
