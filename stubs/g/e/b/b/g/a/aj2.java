/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * aj2: an ad request made from its builder data.
 */
package g.e.b.b.g.a;

import java.util.HashSet;
import java.util.Set;

public class aj2 {
    public final Set<String> testDevices;

    public aj2(zi2 builder) {
        testDevices = new HashSet<>(builder.d);
    }
}
