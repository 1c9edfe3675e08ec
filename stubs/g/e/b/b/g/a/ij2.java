/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * ij2: the initialization status: no mediation adapters.
 */
package g.e.b.b.g.a;

import java.util.Collections;
import java.util.Map;

public class ij2 implements g.e.b.b.a.x.a {
    public ij2(dj2 manager) {
    }

    @Override
    public Map<String, String> a() {
        return Collections.emptyMap();
    }
}
