/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * hg: a rewarded video ad (h0 set listener, P1 load, p6 destroy, Z4 pause, h4 resume, show).
 */
package g.e.b.b.g.a;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzava;

public interface hg {
    void h0(qg listener) throws RemoteException;

    void P1(zzava request) throws RemoteException;

    void p6(g.e.b.b.e.b<?> context) throws RemoteException;

    void Z4(g.e.b.b.e.b<?> context) throws RemoteException;

    void h4(g.e.b.b.e.b<?> context) throws RemoteException;

    void show() throws RemoteException;
}
