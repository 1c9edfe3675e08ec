/*
 * Stand-in for the AdColony SDK (not served; obfuscated g.a.a, names as the app calls them). It
 * never delivers an ad: a request reports "not filled" to the listener, later on the main thread.
 * n_2: a banner ad view; h its zone.
 */
package g.a.a;

import android.content.Context;
import android.widget.FrameLayout;

public class n_2 extends FrameLayout {
    public final String h;

    public n_2(Context context, String zoneId) {
        super(context);
        h = zoneId;
    }
}
