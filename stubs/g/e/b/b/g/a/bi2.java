/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * bi2: the SDK's settings service (I3 init-complete callback, R5 adapter creator, initialize,
 * A3 run a wrapped task); Local is the one here, done as soon as it is initialized.
 */
package g.e.b.b.g.a;

import android.os.RemoteException;

public interface bi2 {
    void I3(dj2.a callback) throws RemoteException;

    void R5(pa adapterCreator) throws RemoteException;

    void initialize() throws RemoteException;

    void A3(String id, g.e.b.b.e.b<?> task) throws RemoteException;

    final class Local implements bi2 {
        private dj2.a callback;

        @Override
        public void I3(dj2.a callback) {
            this.callback = callback;
        }

        @Override
        public void R5(pa adapterCreator) {
        }

        @Override
        public void initialize() {
            if (callback != null) {
                ck.b.post(callback::a);
            }
        }

        @Override
        public void A3(String id, g.e.b.b.e.b<?> task) {
            if (task.a instanceof Runnable) {
                ck.b.post((Runnable) task.a);
            }
        }
    }
}
