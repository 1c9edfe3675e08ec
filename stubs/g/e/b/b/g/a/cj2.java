/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * cj2: a banner view's delegate; h its ad manager once a load began.
 */
package g.e.b.b.g.a;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzvl;

public class cj2 {
    public ih2 h;

    public void load(g.e.b.b.a.j_2 view, g.e.b.b.a.e_2 request) {
        if (h == null) {
            h = new ih2.NoFill();
        }
        try {
            h.P4(new zzvl(request.testDevices));
        } catch (RemoteException e) {
            g.e.b.b.d.l.m.a.s3("#007 Could not call remote method.", e);
        }
    }
}
