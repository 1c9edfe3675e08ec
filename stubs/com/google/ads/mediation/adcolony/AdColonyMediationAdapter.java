/*
 * Stand-in for AdColony's Google mediation adapter helpers (com.google.ads.mediation.adcolony,
 * not served): TAG, and createSdkError the message for a request the SDK did not fill.
 */
package com.google.ads.mediation.adcolony;

public class AdColonyMediationAdapter {
    public static final String TAG = "AdColonyMediationAdapter";

    public static String createSdkError() {
        return "101: AdColony SDK returned a failure callback.";
    }
}
