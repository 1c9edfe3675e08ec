/*
 * Keeps one rewarded video ad loaded for an activity and shows it on demand. onCreate starts the
 * first load; load and show failures go through retryLoad, and each closed ad triggers a fresh
 * load so the next show can be immediate. When showRewardAd finds no loaded ad it sets
 * showAfterLoad and opens a loading dialog; the load callback then shows the ad, unless dismissing
 * the dialog has cancelled the wait. closeCallback learns whether a reward was earned.
 */
package oms.mmc.gmad.video

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.firebase.analytics.FirebaseAnalytics
import gmlib.ad.sdk.analytics.AnalyticsHolder
import gmlib.ad.sdk.dialog.DismissListener
import gmlib.ad.sdk.dialog.LoadingDialog
import ads.log.AdLog
import oms.mmc.gmad.R

class GoogleVideoLifeCallback(val activity: Activity, val videoUnitId: String) : LifecycleObserver {
    // 最大重试加载广告次数
    val maxRetryCount: Int = 3
    /**
     * Called once per closed ad with userRewarded, before that flag is reset, so it sees the
     * reward state of that showing.
     */
    var closeCallback: ((rewarded: Boolean) -> Unit)? = null

    var userRewarded: Boolean = false
    var showAfterLoad: Boolean = false
    var isShowingAd: Boolean = false
    var rewardedAd: RewardedAd? = null
    var retryCount = 0


    /**
     * Reloads while retryCount is at most maxRetryCount, then drops the failed ad. The count goes
     * back to 0 after a shown ad closes, or when a show request finds no ad to wait for.
     */
    fun retryLoad(callback: GoogleVideoLifeCallback) {
        // Counts 0 to 3 pass, so after the first load fails the ad is rebuilt at most four more
        // times and the fifth failure leaves rewardedAd null.
        if (callback.retryCount <= callback.maxRetryCount) {
            callback.rewardedAd = callback.createRewardedAd()
            callback.retryCount++
        } else {
            callback.rewardedAd = null
        }
    }


    fun createRewardedAd(): RewardedAd {
        val rewardedAd = RewardedAd(activity, videoUnitId)
        // Every load builds a new RewardedAd, so callers replace rewardedAd with the returned
        // instance.
        rewardedAd.loadAd(AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build(), object : RewardedAdLoadCallback() {
            override fun onRewardedAdFailedToLoad(adError: LoadAdError) {
                AdLog.info("GMLog", "onRewardedAdFailedToLoad")
                retryLoad(this@GoogleVideoLifeCallback)
            }

            override fun onRewardedAdLoaded() {
                AdLog.info("GMLog", "onRewardedAdLoaded")
                // 统计
                val bundle = Bundle()
                if (AnalyticsHolder.firebaseAnalytics == null) {
                    AnalyticsHolder.firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                }
                AnalyticsHolder.firebaseAnalytics!!.logEvent("videoAd_load_success", bundle)
                // A show request made while loading is honoured here; showRewardAd then takes its
                // loaded branch, and the flag is cleared afterwards so the next load does not show
                // by itself.
                if (showAfterLoad) {
                    showRewardAd()
                    showAfterLoad = false
                }
            }
        })
        return rewardedAd
    }

    var loadingDialog: LoadingDialog? = null
    /**
     * 播放激励视频广告。
     * 逻辑：你想播放广告，广告提前已经加载好了，那直接播放。
     * 如果没有，那显示loading窗口，并设置一个状态[showAfterLoad]来等待回调方法[RewardedAdLoadCallback.onRewardedAdLoaded]加载好后，在show。
     */
    fun showRewardAd() {
        // 统计
        val bundle = Bundle()
        if (AnalyticsHolder.firebaseAnalytics == null) {
            AnalyticsHolder.firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        }
        AnalyticsHolder.firebaseAnalytics!!.logEvent("videoAd_request_show", bundle)
        // A null ad and an ad still loading both fall to the waiting branch.
        if (rewardedAd?.isLoaded == true) {
            val adCallback: RewardedAdCallback = object : RewardedAdCallback() {
                override fun onRewardedAdClosed() {
                    AdLog.info("GMLog", "onRewardedAdClosed")
                    closeCallback?.invoke(userRewarded)
                    isShowingAd = false
                    showAfterLoad = false
                    userRewarded = false
                    retryCount = 0
                    // Resetting retryCount gives the replacement load a full retry budget.
                    rewardedAd = createRewardedAd()

                }

                override fun onRewardedAdFailedToShow(adError: AdError) {
                    AdLog.info("GMLog", "onRewardedAdFailedToShow")
                    isShowingAd = false
                    loadingDialog?.dismiss()
                    // A failed show counts like a failed load: the ad is rebuilt while the retry
                    // budget lasts, otherwise dropped to null.
                    retryLoad(this@GoogleVideoLifeCallback)
                }

                override fun onRewardedAdOpened() {
                    AdLog.info("GMLog", "onRewardedAdOpened")
                }

                override fun onUserEarnedReward(reward: RewardItem) {
                    AdLog.info("GMLog", "onUserEarnedReward")
                    userRewarded = true
                }
            }

            rewardedAd?.show(activity, adCallback)
            isShowingAd = true
            // A dialog left open from an earlier wait closes once the ad is on screen; isShowingAd
            // is already true, so its dismiss handler leaves showAfterLoad alone.
            loadingDialog?.dismiss()
        } else {
            showAfterLoad = true
            // Only a dropped ad gets a new load with a reset count; an ad still loading is left to
            // finish and show itself through showAfterLoad.
            if (rewardedAd == null) {
                retryCount = 0
                rewardedAd = createRewardedAd()
            }

            // If the dialog is dismissed before the ad appears, such as by touching outside it,
            // the pending show is cancelled so a later load does not pop up the ad unasked.
            val dismissCallback = {
                if (!isShowingAd && showAfterLoad) {
                    showAfterLoad = false
                }
            }
            val dialog = LoadingDialog(activity)
            val view = LayoutInflater.from(activity).inflate(R.layout.gmlib_loading_dialog, null)
            dialog.setView(view)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setOnDismissListener(DismissListener(dismissCallback))
            dialog.show()
            loadingDialog = dialog
            AdLog.info("GMLog", "The rewarded ad wasn't loaded yet.")
        }
    }

    /**
     * Runs when the observed lifecycle reaches created; androidx also delivers it to an observer
     * added later, so the preload still happens.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        rewardedAd = createRewardedAd()
        // 统计
        val bundle = Bundle()
        if (AnalyticsHolder.firebaseAnalytics == null) {
            AnalyticsHolder.firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        }
        AnalyticsHolder.firebaseAnalytics!!.logEvent("videoAd_request_ad", bundle)
    }
}
