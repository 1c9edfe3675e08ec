/*
 * Stand-in for the AdColony SDK (not served; obfuscated g.a.a, names as the app calls them). It
 * never delivers an ad: a request reports "not filled" to the listener, later on the main thread.
 * h_2: an interstitial ad of a zone.
 */
package g.a.a;

public class h_2 {
    public final String zoneId;

    public h_2(String zoneId) {
        this.zoneId = zoneId;
    }
}
