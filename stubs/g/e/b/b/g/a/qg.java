/*
 * Stand-in for the Google Mobile Ads SDK internals (not served; obfuscated g.e.b.b.g.a, names as
 * the app calls them). No ad is ever delivered: a load reports "no fill" (code 3) to the
 * failure callback, later on the main thread.
 * qg: the rewarded-video listener holder (a the app's listener).
 */
package g.e.b.b.g.a;

public class qg {
    public g.e.b.b.a.c0.b a;
}
