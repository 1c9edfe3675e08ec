/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served). It never
 * delivers an ad: a load reports "no fill" through onError, later on the main thread.
 * MediaView: a plain container view (layouts may hold it).
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
