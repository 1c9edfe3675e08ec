/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served; obfuscated
 * names as the app calls them). It never delivers an ad: a load reports "no fill" (code 3)
 * through the failure callback, later on the main thread.
 * This is ResponseInfo: a(parcel) wraps the response parcel (null for none); a_4 the parcel.
 */
package g.e.b.b.a;

import g.e.b.b.g.a.oi2;

public class r {

    public final oi2 a_4;

    private r(oi2 parcel) {
        a_4 = parcel;
    }

    public static r a(oi2 parcel) {
        return parcel == null ? null : new r(parcel);
    }
}
