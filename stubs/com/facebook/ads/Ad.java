/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served). It never
 * delivers an ad: a load reports "no fill" through onError, later on the main thread.
 * Ad: any ad.
 */
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void destroy();
}
