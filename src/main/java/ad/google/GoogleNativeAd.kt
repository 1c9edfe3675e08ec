/*
 * Loads one Google unified native ad through AdLoader and either only keeps it or binds it into
 * the inflated layout and hands that view to the listener. Each newly loaded ad destroys the one
 * held before, so at most one is held, and release destroys it. Failures report type 10 with the
 * error's code and message, and clicks are passed on as onAdClick.
 */
package ad.google

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import ads.log.AdLog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import oms.mmc.gmad.R

/**
 * Google native ad (type 10), drawn into gmlib_google_native_ad, the Google twin of
 * FacebookNativeAd.
 */
class GoogleNativeAd(val context: Context, val nativeUnitId: String) : BaseAd() {
    val tagName = GoogleNativeAd::class.java.simpleName
    var nativeAd: UnifiedNativeAd? = null

    init {
        if (TextUtils.isEmpty(nativeUnitId)) {
            // An empty or null unit id fails at construction, before any loader is built.
            throw NullPointerException("广告单元id为空")
        }
    }

    override fun getAdType(): Int {
        return 10
    }

    override fun release() {
        nativeAd?.destroy()
    }

    override fun loadAd() {
        val adLoader = AdLoader.Builder(context, nativeUnitId)
            .forUnifiedNativeAd { ad ->
                AdLog.log(tagName, "onUnifiedNativeAdLoaded")
                // The earlier ad is destroyed before it is replaced, because the reference to it
                // is lost here.
                nativeAd?.destroy()
                nativeAd = ad
                // onAdLoaded fires on both paths, before the early return when loading is set and
                // shown is not.
                listener?.onAdLoaded(this@GoogleNativeAd)
                // Loaded only, to be shown later.
                if (loading && !shown) {
                    return@forUnifiedNativeAd
                }
                val adView = LayoutInflater.from(context)
                    .inflate(R.layout.gmlib_google_native_ad, null) as UnifiedNativeAdView
                // If the layout lacks any of these ids, the non-null assertion throws at this
                // point.
                val title: TextView = adView.findViewById(R.id.native_ad_title)!!
                val body: TextView = adView.findViewById(R.id.native_ad_body)!!
                val callToAction: TextView = adView.findViewById(R.id.native_ad_call_to_action)!!
                title.text = ad.headline
                body.text = ad.body
                callToAction.text = ad.callToAction
                // INVISIBLE keeps the button's space in the layout, so a missing call-to-action
                // text leaves the layout unchanged.
                callToAction.visibility = if (ad.callToAction == null) View.INVISIBLE else View.VISIBLE
                adView.setHeadlineView(title)
                adView.setBodyView(body)
                adView.setCallToActionView(callToAction)
                // The asset views are registered first so they are known to the ad view when the
                // ad is attached.
                adView.setNativeAd(ad)
                // The listener hears onAdShow before it receives the view.
                listener?.onAdShow(this@GoogleNativeAd)
                listener?.onLoadAdView(this@GoogleNativeAd, adView)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    AdLog.log(tagName, "onAdFailedToLoad errorCode:" + error.code + " errorMessage:" + error.message)
                    // A null message is passed as an empty string.
                    listener?.onAdLoadFailed(this@GoogleNativeAd, 10, error.code, error.message ?: "")
                }

                override fun onAdClicked() {
                    listener?.onAdClick(this@GoogleNativeAd)
                }
            })
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }
}
