/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * k0: the settings flags; R2 says initialization is available.
 */
package g.e.b.b.g.a;

import android.content.Context;

public final class k0 {
    public static final x<Boolean> R2 = new x<>(true);

    public static void a(Context context) {
    }
}
