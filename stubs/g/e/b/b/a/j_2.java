/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served; obfuscated
 * names as the app calls them). It never delivers an ad: a load reports "no fill" (code 3)
 * through the failure callback, later on the main thread.
 * This is the banner view base: a(request) loads, a_4 its delegate holding the ad manager.
 */
package g.e.b.b.a;

import android.content.Context;
import android.widget.FrameLayout;

import g.e.b.b.g.a.cj2;

public class j_2 extends FrameLayout {

    public final cj2 a_4 = new cj2();
    public f_2 adSize;
    public String adUnitId;

    public j_2(Context context) {
        super(context);
    }

    public void setAdSize(f_2 size) {
        adSize = size;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void a(e_2 request) {
        a_4.load(this, request);
    }
}
