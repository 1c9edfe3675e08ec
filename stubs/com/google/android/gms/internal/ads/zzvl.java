/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served; obfuscated
 * names as the app calls them). It never delivers an ad: a load reports "no fill" (code 3)
 * through the failure callback, later on the main thread.
 * This is the ad request parcel.
 */
package com.google.android.gms.internal.ads;

import java.util.Set;

public class zzvl {

    public final Set<String> testDevices;

    public zzvl(Set<String> testDevices) {
        this.testDevices = testDevices;
    }
}
