/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served). It never
 * delivers an ad: a load reports "no fill" through onError, later on the main thread.
 * AudienceNetworkAds: initialize has nothing to start.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
