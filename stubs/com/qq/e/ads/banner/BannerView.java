/*
 * Stand-in for the GDT (Tencent) ads SDK (com.qq.e, not served). It never delivers an ad: a load
 * reports "no ad" to the listener, later on the main thread.
 * BannerView: an empty banner; loadAD tells the listener onNoAD(5004, no ad).
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AbstractBannerADListener listener;
    private boolean destroyed;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        MAIN.post(() -> {
            if (listener != null && !destroyed) {
                listener.onNoAD(5004);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
