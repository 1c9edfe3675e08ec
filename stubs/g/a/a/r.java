/*
 * Stand-in for the AdColony SDK (not served; obfuscated g.a.a, names as the app calls them). It
 * never delivers an ad: a request reports "not filled" to the listener, later on the main thread.
 * r: an ad zone.
 */
package g.a.a;

public class r {
    public final String zoneId;

    public r(String zoneId) {
        this.zoneId = zoneId;
    }
}
