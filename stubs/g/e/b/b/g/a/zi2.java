/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * zi2: the request builder's data (d the test devices).
 */
package g.e.b.b.g.a;

import java.util.HashSet;

public class zi2 {
    public final HashSet<String> d = new HashSet<>();
}
