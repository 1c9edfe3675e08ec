/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served; obfuscated
 * names as the app calls them). It never delivers an ad: a load reports "no fill" (code 3)
 * through the failure callback, later on the main thread.
 * This is AdView (a banner).
 */
package g.e.b.b.a;

import android.content.Context;

public class h_2 extends j_2 {

    public h_2(Context context) {
        super(context);
    }
}
