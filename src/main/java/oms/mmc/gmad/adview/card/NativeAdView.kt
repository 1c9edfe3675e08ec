/*
 * Shows a native ad in a fixed slot by trying ad sources in order. With autoLoad set, construction
 * builds the request list from the inherited request codes and code ids, reorders it by the last
 * clicked ad type saved in shared preferences, and requests only the first entry. As the listener
 * of every entry, the view moves currentRequestIndex to the next source on each load failure,
 * places a loaded view as its only child, and counts clicks, loads and shows in Firebase
 * Analytics, with the click type also saved for the next ordering.
 */
package oms.mmc.gmad.adview.card

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import gmlib.ad.sdk.analytics.AnalyticsHolder
import ads.log.AdLog
import ad.google.BaseAd
import ad.google.FacebookNativeAd
import ad.google.GoogleNativeAd
import ads.view.AdInfo
import ads.view.BaseAdView
import oms.mmc.gmad.R

/**
 * 固定位置的原生广告
 */
class NativeAdView(context: Context, attributeSet: AttributeSet) : BaseAdView(context, attributeSet, 0), AdInfo.AdEventListener {

    /**
     * Read from the isJustLoadNotShowNow XML attribute, default false, and copied into each
     * BaseAd's loading flag before the first request starts.
     */
    var justLoadNotShowNow: Boolean = false

    init {
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.NativeAdView)
        justLoadNotShowNow = a.getBoolean(R.styleable.NativeAdView_isJustLoadNotShowNow, false)
        a.recycle()
        if (autoLoad) {
            requestPermissions()
            mRequestAdList = mutableListOf()
            // Codes other than 10 and 11 are skipped, as is a code whose id is null, so the list
            // can come out shorter than getRequestList() or empty.
            getRequestList().forEach {
                // 10 为 Google 广告，11 为 Facebook 广告
                when (it) {
                    10 -> {
                        val googleCodeId = mGoogleCodeId
                        if (googleCodeId != null) {
                            mRequestAdList?.add(GoogleNativeAd(getContext(), googleCodeId))
                        }
                    }
                    11 -> {
                        val facebookCodeId = mFacebookCodeId
                        if (facebookCodeId != null) {
                            mRequestAdList?.add(FacebookNativeAd(getContext(), facebookCodeId))
                        }
                    }
                }
            }
            //上次点击的广告类型排在首位时，反转请求顺序
            val lastClickAdType = getContext().getSharedPreferences("gmad_sp_info", Context.MODE_PRIVATE)
                    .getInt("key_last_click_ad_type", -1)
            if (lastClickAdType != -1) {
                mRequestAdList?.let {
                    // Reversing moves the last clicked type to the end: [A, B] with A last clicked
                    // becomes [B, A], and [A, B, C] becomes [C, B, A].
                    if (it.isNotEmpty() && it[0].getAdType() == lastClickAdType) {
                        it.reverse()
                        AdLog.info(TAG, "reverse list because clicked")
                    }
                }

            }
            AdLog.info(TAG, "requestList==${mRequestAdList?.toTypedArray()?.contentToString()}")
            // Entries that are not BaseAd still get this view as listener but keep their own
            // loading flag.
            mRequestAdList?.forEach {
                it.listener = this
                if (it is BaseAd)
                    it.loading = justLoadNotShowNow
            }
            // Only the first entry is requested here; later entries are started one at a time from
            // onAdLoadFailed, and an empty list starts nothing.
            mRequestAdList?.firstOrNull()?.let { startRequest(it) }
            if (mAdViewListener != null) {
                AdLog.debug("gm_ad_sdk", "onStartRequest")
            }
        }
    }

    /**
     * 当获取到广告的点击事件
     */
    override fun onAdClick(adInfo: AdInfo) {
        // 记录点击广告
        context.getSharedPreferences("gmad_sp_info", Context.MODE_PRIVATE)
                .edit().putInt("key_last_click_ad_type", adInfo.getAdType()).apply()
        // 以上是记录点击广告
        mAdViewListener?.onAdClicked(adInfo)
        // 统计
        val bundle = Bundle()
        // The shared Firebase instance is created lazily by whichever callback logs first; the
        // empty Bundle sends the event with no parameters.
        if (AnalyticsHolder.firebaseAnalytics == null) {
            AnalyticsHolder.firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        }
        AnalyticsHolder.firebaseAnalytics!!.logEvent("nativeAd_click", bundle)
        AdLog.info(TAG, "onAdClick ,adInfo = $adInfo")
    }

    override fun onAdLoaded(adInfo: AdInfo) {
        // 统计
        val bundle = Bundle()
        if (AnalyticsHolder.firebaseAnalytics == null) {
            AnalyticsHolder.firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        }
        AnalyticsHolder.firebaseAnalytics!!.logEvent("nativeAd_load_success", bundle)
        if (mAdViewListener != null) {
            AdLog.debug("gm_ad_sdk", "onLoadSuccess")
        }
    }

    override fun onLoadAdView(adInfo: AdInfo, adView: View) {
        AdLog.info(TAG, "onLoadAdView ,adInfo = $adInfo")
        // Clearing the children first keeps a single ad view in the slot when a later source
        // delivers its view.
        removeAllViews()
        addView(adView)

        if (mAdViewListener != null) {
            AdLog.verbose("gm_ad_sdk", "onLoadAdView")
        }
    }

    override fun onAdShow(adInfo: AdInfo) {
        AdLog.info(TAG, "onAdShow ,adInfo = $adInfo")
        mAdViewListener?.onAdShow(adInfo)
        // 统计
        val bundle = Bundle()
        if (AnalyticsHolder.firebaseAnalytics == null) {
            AnalyticsHolder.firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        }
        AnalyticsHolder.firebaseAnalytics!!.logEvent("nativeAd_show", bundle)

    }

    override fun onClickClose(adInfo: AdInfo) {
        AdLog.info(TAG, "onClickClose ,adInfo = $adInfo")
        // Closing hides the whole slot rather than removing the ad view.
        visibility = View.GONE
        mAdViewListener?.onCloseAd()
    }

    override fun onAdLoadFailed(adInfo: AdInfo, adType: Int, errorCode: Int, errMsg: String) {
        AdLog.info(TAG, "onAdLoadFailed ,errorCode:$errorCode errMsg:$errMsg adInfo = $adInfo")
        if (mRequestAdList.isNullOrEmpty()) return
        // On the last entry the chain ends and the listener gets the number of sources tried: with
        // two sources, a failure at index 1 reports onAdFailed(2).
        if (currentRequestIndex == mRequestAdList?.size?.minus(1)) {
            mAdViewListener?.onAdFailed(currentRequestIndex + 1)
            return
        }
        // Otherwise the index moves one step and the next source is requested, so sources are
        // tried strictly in list order.
        currentRequestIndex++
        mRequestAdList?.let { startRequest(it[currentRequestIndex]) }
    }
}
