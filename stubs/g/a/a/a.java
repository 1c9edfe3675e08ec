/*
 * Stand-in for the AdColony SDK (not served; obfuscated g.a.a, names as the app calls them). It
 * never delivers an ad: a request reports "not filled" to the listener, later on the main thread.
 * a: the SDK entry; i(zone, listener) requests a banner for the zone.
 */
package g.a.a;

import android.os.Handler;
import android.os.Looper;

public final class a {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean i(String zoneId, o listener) {
        MAIN.post(() -> listener.h(new r(zoneId)));
        return true;
    }
}
