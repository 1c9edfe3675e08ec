/*
 * When run, tells the container's listener, if one is set, that the splash ad finished, then
 * releases the container.
 */
package ad.facebook;

import ads.view.BaseAdView;

public final class ShowAdRunnable implements Runnable {
    public final AdContainerView host;

    @Override
    public final void run() {
        BaseAdView baseAdView = this.host;
        int adType = AdContainerView.defaultAdType;
        BaseAdView.AdViewListener adViewListener = baseAdView.getMAdViewListener();
        if (adViewListener != null) {
            adViewListener.onSplashAdFinished();
        }

        // Release comes after the callback, so the listener still sees the container before it is
        // released.
        this.host.release();
    }

    public ShowAdRunnable(AdContainerView host) {
        this.host = host;
    }
}
