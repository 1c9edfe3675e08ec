/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * ja.b: the device setup, a(context, id) done once.
 */
package g.e.b.b.g.a;

import android.content.Context;

public class ja {
    public static ja b;

    public void a(Context context, String appId) {
    }
}
