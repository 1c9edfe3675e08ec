/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * ih2: an ad manager (r5 orientation, U1 app-open listener, P4 load, r response info);
 * NoFill is the one that exists here.
 */
package g.e.b.b.g.a;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzvl;
import com.google.android.gms.internal.ads.zzvx;

public interface ih2 {
    void r5(zzvx orientation) throws RemoteException;

    void U1(bc2 listener) throws RemoteException;

    boolean P4(zzvl request) throws RemoteException;

    void destroy() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    oi2 r() throws RemoteException;

    final class NoFill implements ih2 {
        private bc2 listener;

        @Override
        public void r5(zzvx orientation) {
        }

        @Override
        public void U1(bc2 listener) {
            this.listener = listener;
        }

        @Override
        public boolean P4(zzvl request) {
            ck.b.post(() -> {
                if (listener != null) {
                    listener.a(3);
                }
            });
            return true;
        }

        @Override
        public void destroy() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void resume() {
        }

        @Override
        public oi2 r() {
            return null;
        }
    }
}
