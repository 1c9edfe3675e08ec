/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * dc2: a loaded app-open ad (a shows it, b its content callback holder). None is ever loaded.
 */
package g.e.b.b.g.a;

import android.os.RemoteException;

public class dc2 extends g.e.b.b.a.u.a {
    public final Show a;
    public final Content b = new Content();

    public dc2(Show show) {
        a = show;
    }

    public interface Show {
        void b2(g.e.b.b.e.b<?> activity, Content content) throws RemoteException;
    }

    public static class Content {
        public g.e.b.b.a.l_2 a;
    }
}
