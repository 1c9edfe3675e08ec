/*
 * Stand-in for the AdsMogo ads SDK (com.adsmogo, not served). It never delivers an ad: the layout
 * tells its listener onFailedReceiveAd, later on the main thread.
 * AdsMogoLayout: an empty ad slot.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.util.AdsMogoType;

public class AdsMogoLayout extends FrameLayout {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdsMogoListener listener;

    public AdsMogoLayout(Activity activity, String mogoId) {
        super(activity);
    }

    public AdsMogoLayout(Activity activity, String mogoId, int width, int height, AdsMogoType type, boolean manualRefresh) {
        super(activity);
    }

    public void setAdsMogoListener(AdsMogoListener listener) {
        this.listener = listener;
        MAIN.post(() -> {
            if (this.listener != null) {
                this.listener.onFailedReceiveAd();
            }
        });
    }

    public void setCloseButtonVisibility(int visibility) {
    }

    public void clearThread() {
        listener = null;
    }

    public static void clear() {
    }
}
