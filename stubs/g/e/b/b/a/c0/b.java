/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served; obfuscated
 * names as the app calls them). It never delivers an ad: a load reports "no fill" (code 3)
 * through the failure callback, later on the main thread.
 * This is RewardedVideoAdListener: y0 loaded, X(code) failed, u0 opened, B started, z0 rewarded,
 * onRewardedVideoCompleted, a0 left app, t0 closed.
 */
package g.e.b.b.a.c0;

import g.e.b.b.g.a.og;

public interface b {
    void u0();

    void y0();

    void z0(og reward);

    void onRewardedVideoCompleted();

    void B();

    void X(int errorCode);

    void a0();

    void t0();
}
