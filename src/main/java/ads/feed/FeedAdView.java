/*
 * Hosts feed ad views and passes each ad's events on to the BaseAdView listener. Ads are tried in
 * order through the inherited request list. onLoadAdView swaps in the shown child. onAdLoadFailed
 * either starts the next entry or, after the last one, reports how many were tried.
 */
package ads.feed;

import android.view.View;

import ads.log.AdLog;
import ads.view.AdInfo;
import ads.view.BaseAdView;

import java.util.List;

/**
 * 描述：瀑布流广告view
 */
public final class FeedAdView extends BaseAdView implements AdInfo.AdEventListener {

    @Override
    public void onAdClick(AdInfo adInfo) {
        AdLog.log(getTAG(), "feedAdView , onAdClick ,adInfo = " + adInfo);
        AdViewListener adViewListener = getMAdViewListener();
        if (adViewListener != null) {
            adViewListener.onAdClicked(adInfo);
        }
    }

    @Override
    public void onClickClose(AdInfo adInfo) {
        AdLog.log(getTAG(), "feedAdView , onClickClose ,adInfo = " + adInfo);

        // Hides the view before notifying, so the listener sees it already gone.
        setVisibility(View.GONE);
        AdViewListener adViewListener = getMAdViewListener();
        if (adViewListener != null) {
            adViewListener.onCloseAd();
        }
    }

    @Override
    public void onAdLoaded(AdInfo adInfo) {

    }

    @Override
    public void onLoadAdView(AdInfo adInfo, View adView) {
        AdLog.log(getTAG(), "onLoadAdView ,adInfo = " + adInfo);
        // 加载广告view
        this.removeAllViews();
        this.addView(adView);
    }

    @Override
    public void onAdShow(AdInfo adInfo) {
        AdLog.log(getTAG(), "onAdShow ,adInfo = " + adInfo);
        AdViewListener adViewListener = getMAdViewListener();
        if (adViewListener != null) {
            adViewListener.onAdShow(adInfo);
        }
    }

    @Override
    public void onAdLoadFailed(AdInfo adInfo, int adType, int errorCode, String errMsg) {
        AdLog.log(getTAG(),
                "onAdLoadFailed ,errorCode:" + errorCode + " errMsg:" + errMsg + " adInfo = " + adInfo);
        List<AdInfo> mRequestAdList = getMRequestAdList();
        // With no request list there is nothing to retry or report, so the failure ends here
        // without calling the listener.
        if (mRequestAdList == null || mRequestAdList.size() == 0) return;
        // Example with three ads: a failure at index 2 calls onAdFailed(3). A failure at index 0
        // moves the index to 1 and requests that entry.
        if (getCurrentRequestIndex() == (mRequestAdList.size() - 1)) {
            // 所有广告都尝试完毕，发送错误信息
            AdViewListener adViewListener = getMAdViewListener();
            // 发送所有广告都尝试完毕信息给外部
            if (adViewListener != null) {
                adViewListener.onAdFailed(getCurrentRequestIndex() + 1);
            }
        } else {
            //继续尝试下一个广告的请求
            setCurrentRequestIndex(getCurrentRequestIndex() + 1);
            AdInfo adInfoCandidate = mRequestAdList.get(getCurrentRequestIndex());
            startRequest(adInfoCandidate);
        }
    }

    protected FeedAdView() {
        super(null, null);
    }
}
