/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served; obfuscated
 * names as the app calls them). It never delivers an ad: a load reports "no fill" (code 3)
 * through the failure callback, later on the main thread.
 * This is the AdRequest under its obfuscated name; it is the plain AdRequest, built from
 * its Builder (e_2.a).
 */
package g.e.b.b.a;

import com.google.android.gms.ads.AdRequest;

public class e_2 extends AdRequest {

    public e_2(a builder) {
        super(builder);
    }

    public static class a extends AdRequest.Builder {
    }
}
