package ads.view;

import android.view.View;

/**
 * One ad of one network that an ad view requests. load() starts the request (subclasses override
 * load() or loadAd()); the outcome reaches the view through listener.
 */
public abstract class AdInfo {

    public AdEventListener listener;

    public abstract int getAdType();

    public void load() {
        loadAd();
    }

    public void loadAd() {
    }

    public void release() {
    }

    /**
     * What an ad reports to the view that requested it.
     */
    public interface AdEventListener {
        void onAdLoaded(AdInfo adInfo);

        void onLoadAdView(AdInfo adInfo, View adView);

        void onAdShow(AdInfo adInfo);

        void onAdClick(AdInfo adInfo);

        void onClickClose(AdInfo adInfo);

        void onAdLoadFailed(AdInfo adInfo, int adType, int errorCode, String errMsg);
    }
}
