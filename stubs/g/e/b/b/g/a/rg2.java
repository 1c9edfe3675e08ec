/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * rg2.j: the SDK's shared parts: f reads flags, b the client factory.
 */
package g.e.b.b.g.a;

public class rg2 {
    public static final rg2 j = new rg2();

    public final Flags f = new Flags();
    public final fg2 b = new fg2();

    public static final class Flags {
        public <T> T a(x<T> flag) {
            return flag.value;
        }
    }
}
