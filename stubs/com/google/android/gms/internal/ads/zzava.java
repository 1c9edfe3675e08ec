/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served; obfuscated
 * names as the app calls them). It never delivers an ad: a load reports "no fill" (code 3)
 * through the failure callback, later on the main thread.
 * This is the rewarded-video request parcel: the request and the ad unit.
 */
package com.google.android.gms.internal.ads;

public class zzava {

    public final zzvl request;
    public final String adUnitId;

    public zzava(zzvl request, String adUnitId) {
        this.request = request;
        this.adUnitId = adUnitId;
    }
}
