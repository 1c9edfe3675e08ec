/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served). It never
 * delivers an ad: a load reports "no fill" through onError, later on the main thread.
 * AdOptionsView: the ad-choices view of a native ad (empty here).
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
    }
}
