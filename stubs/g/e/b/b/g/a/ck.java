/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * ck.b: the main-thread handler.
 */
package g.e.b.b.g.a;

import android.os.Handler;
import android.os.Looper;

public final class ck {
    public static final Handler b = new Handler(Looper.getMainLooper());
}
