/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * yf2.a: the request parcel for a request.
 */
package g.e.b.b.g.a;

import android.content.Context;

import com.google.android.gms.internal.ads.zzvl;

public final class yf2 {
    public static zzvl a(Context context, aj2 request) {
        return new zzvl(request.testDevices);
    }
}
