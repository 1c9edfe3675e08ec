/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * oi2: the response info parcel (k the mediation adapter class name).
 */
package g.e.b.b.g.a;

import android.os.RemoteException;

public interface oi2 {
    String k() throws RemoteException;
}
