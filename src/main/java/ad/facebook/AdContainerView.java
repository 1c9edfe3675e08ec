/*
 * Builds a queue of full-screen ads from the request list and tries them one at a time.
 * startRequests fills the list, resets the shared index and starts the first entry. Each failure
 * moves the index on and starts the next entry, and a failure of the last one reports onAdFailed.
 * The view is the listener of every entry, so load, show, click and close events arrive here and
 * go on to the AdViewListener when one is set. release drops posted work and releases every entry.
 */
package ad.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ads.log.AdLog;
import ads.view.AdInfo;
import ads.view.BaseAdView;

/**
 * 全屏广告view (the splash screen's and the upload screen's): requests the full-screen ads of the
 * "fullScreen" weights in order until one shows. Type 0 is the Google interstitial; no Facebook
 * full-screen ad class exists, so type 1 entries are skipped.
 */
public class AdContainerView extends BaseAdView implements AdInfo.AdEventListener {

    public static int defaultAdType = -1;

    /**
     * Bound to the main looper so the posted finisher runs on the UI thread; release clears
     * whatever is still queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean hasClosed = false;
    private boolean isAutoShow = false;

    public AdContainerView(Context context) {
        super(context, null, 0);
    }

    public void setIsAutoShow(boolean autoShow) {
        this.isAutoShow = autoShow;
    }

    public void startRequests() {
        List<AdInfo> list = new ArrayList<>();
        for (int adType : getRequestList()) {
            // Only type 0 with a non-null Google id makes an entry, so the list can end up empty,
            // and then no request starts.
            if (adType == 0 && getMGoogleCodeId() != null) {
                list.add(new BannerAdLoader(getContext(), getMGoogleCodeId(), isAutoShow));
            }
        }
        setMRequestAdList(list);
        // The index must start at 0 because onAdLoadFailed compares it with the list's last index
        // to decide between trying the next entry and giving up.
        setCurrentRequestIndex(0);
        AdLog.info(getTAG(), "fullScreen requestList==" + list);
        // Listeners are set before the first request starts, so no early event is lost.
        for (AdInfo adInfo : list) {
            adInfo.listener = this;
        }
        if (!list.isEmpty()) {
            startRequest(list.get(0));
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        List<AdInfo> list = getMRequestAdList();
        if (list != null) {
            for (AdInfo adInfo : list) {
                adInfo.release();
            }
        }
    }

    @Override
    public void onAdLoaded(AdInfo adInfo) {
        AdLog.info(getTAG(), "fullScreen onAdLoaded ,adInfo = " + adInfo);
    }

    @Override
    public void onLoadAdView(AdInfo adInfo, View adView) {
        // Clearing first keeps at most one ad view inside this container.
        removeAllViews();
        addView(adView);
    }

    @Override
    public void onAdShow(AdInfo adInfo) {
        AdViewListener adViewListener = getMAdViewListener();
        if (adViewListener != null) {
            adViewListener.onAdShow(adInfo);
        }
    }

    @Override
    public void onAdClick(AdInfo adInfo) {
        AdViewListener adViewListener = getMAdViewListener();
        if (adViewListener != null) {
            adViewListener.onAdClicked(adInfo);
        }
    }

    /**
     * The ad was closed: the listener hears it, then the ad's own screen (the last recorded
     * activity) is finished once, and onSplashAdFinished follows.
     */
    @Override
    public void onClickClose(AdInfo adInfo) {
        AdViewListener adViewListener = getMAdViewListener();
        if (adViewListener != null) {
            adViewListener.onCloseAd();
        }
        if (!hasClosed) {
            // Posted rather than run at once, so it runs after this callback returns; hasClosed
            // guards it.
            handler.post(new ActivityFinisher(this));
        }
    }

    @Override
    public void onAdLoadFailed(AdInfo adInfo, int adType, int errorCode, String errMsg) {
        AdLog.info(getTAG(), "fullScreen onAdLoadFailed ,errorCode:" + errorCode + " adInfo = " + adInfo);
        List<AdInfo> list = getMRequestAdList();
        if (list == null || list.isEmpty()) return;
        // With two entries, a failure at index 1 is the last one and reports 2, the number of ads
        // tried; a failure at index 0 starts entry 1 instead.
        if (getCurrentRequestIndex() == list.size() - 1) {
            AdViewListener adViewListener = getMAdViewListener();
            if (adViewListener != null) {
                adViewListener.onAdFailed(getCurrentRequestIndex() + 1);
            }
            return;
        }
        setCurrentRequestIndex(getCurrentRequestIndex() + 1);
        startRequest(list.get(getCurrentRequestIndex()));
    }
}
