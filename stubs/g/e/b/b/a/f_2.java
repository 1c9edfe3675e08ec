/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served; obfuscated
 * names as the app calls them). It never delivers an ad: a load reports "no fill" (code 3)
 * through the failure callback, later on the main thread.
 * This is AdSize: f the smart banner size (full width, -2 = automatic height).
 */
package g.e.b.b.a;

public class f_2 {

    public static final f_2 f = new f_2(-1, -2);

    public final int width;
    public final int height;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
