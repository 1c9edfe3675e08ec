/*
 * Loads a Facebook Audience Network native ad for one placement id and renders it into a layout
 * that is inflated once, at construction. loadAd replaces any previous NativeAd with a new one. On
 * success, its listener fills the title, body, social context, call to action and sponsored label,
 * adds the AdChoices view, registers the clickable views and hands the finished layout to the
 * BaseAd listener. The loading and shown flags inherited from BaseAd decide whether a loaded ad is
 * rendered at once or only reported. Errors and clicks go to the same listener, and release
 * destroys the current ad.
 */
package ad.google

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import ads.log.AdLog
import oms.mmc.gmad.R

class FacebookNativeAd(val context: Context, val nativeUnitId: String) :
    BaseAd() {
    /**
     * Used as the log tag for every AdLog call made by the listener below.
     */
    val tagName = FacebookNativeAd::class.java.simpleName
    /**
     * Inflated with a null parent, so it is not attached anywhere here. This one instance is
     * refilled on every load, which is why old registrations and AdChoices views are cleared
     * before each fill.
     */
    val adLayout: NativeAdLayout =
        LayoutInflater.from(context).inflate(R.layout.gmlib_facebok_native_ad, null) as NativeAdLayout
    /**
     * Null until the first loadAd, and replaced by each later call. The listener reads this field
     * rather than its own ad argument.
     */
    var nativeAd: NativeAd? = null


    init {
        // An empty id is rejected at construction with a NullPointerException, not an
        // IllegalArgumentException, so callers catching by type must expect NPE.
        if (TextUtils.isEmpty(nativeUnitId)) {
            throw NullPointerException("广告单元id为空")
        }
    }

    /**
     * onError passes the same literal 11 as the ad type to onAdLoadFailed, so the two values must
     * change together.
     */
    override fun getAdType(): Int {
        return 11
    }

    /**
     * Destroys the current ad but keeps the reference. A later loadAd destroys whatever the field
     * holds before creating a new ad.
     */
    override fun release() {
        nativeAd?.destroy()
    }

    override fun loadAd() {
        // The previous ad is destroyed before a new request starts, so this object holds at most
        // one ad reference at a time.
        nativeAd?.destroy()
        nativeAd =
            NativeAd(context, nativeUnitId)
        nativeAd?.let { nativeAd ->
            nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                    .withAdListener(object : NativeAdListener {
                        // The listener hears of every load before any check, even a load for which
                        // no view is built.
                        override fun onAdLoaded(ad: Ad?) {
                            AdLog.log(tagName, "onAdLoaded")
                            listener?.onAdLoaded(this@FacebookNativeAd)
                            // When a load is in progress and nothing is shown yet, the code stops
                            // after the notification. The view is not filled and shown is not
                            // reset.
                            if (loading && !shown) {
                                return
                            }
                            // Reads the field, so if loadAd has replaced it in the meantime, this
                            // callback renders the newer ad object.
                            val nativeAdBase: NativeAdBase? = this@FacebookNativeAd.nativeAd
                            if (nativeAdBase != null) {
                                if (!nativeAdBase.isAdLoaded) {
                                    shown = true
                                }
                                // An invalidated ad builds nothing and skips onLoadAdView, but it
                                // still reaches the reset of shown below.
                                if (!nativeAdBase.isAdInvalidated) {
                                    // Each !! lookup throws if the layout lacks that id, so view
                                    // ids in the layout and in this code must change together.
                                    val adView: RelativeLayout =
                                        adLayout.findViewById(R.id.native_ad_container)!!
                                    adView.visibility = View.VISIBLE



                                    val nativeAd = this@FacebookNativeAd.nativeAd
                                    if (nativeAd != null) {
                                        val nativeAdLayout = adLayout


                                        // Detaches the reused views from the ad registered on them
                                        // by an earlier load, before registering them again below.
                                        nativeAd.unregisterView()

                                        // Add the AdChoices icon
                                        val adChoicesContainer: LinearLayout =
                                            adView.findViewById(R.id.ad_choices_container)!!
                                        val adOptionsView =
                                            AdOptionsView(
                                                context,
                                                nativeAd,
                                                nativeAdLayout
                                            )
                                        // Clearing first keeps exactly one AdChoices view in the
                                        // container when successive loads fill the same layout.
                                        adChoicesContainer.removeAllViews()
                                        adChoicesContainer.addView(adOptionsView, 0)

                                        // Create native UI using the ad metadata.
                                        val nativeAdIcon: MediaView =
                                            adView.findViewById(R.id.native_ad_icon)!!
                                        val nativeAdTitle: TextView =
                                            adView.findViewById(R.id.native_ad_title)!!
                                        val nativeAdMedia: MediaView =
                                            adView.findViewById(R.id.native_ad_media)!!
                                        val nativeAdSocialContext: TextView =
                                            adView.findViewById(R.id.native_ad_social_context)!!
                                        val nativeAdBody: TextView =
                                            adView.findViewById(R.id.native_ad_body)!!
                                        val sponsoredLabel: TextView =
                                            adView.findViewById(R.id.native_ad_sponsored_label)!!
                                        val nativeAdCallToAction: TextView =
                                            adView.findViewById(R.id.native_ad_call_to_action)!!

                                        // Set the Text.
                                        nativeAdTitle.text = nativeAd.advertiserName
                                        nativeAdBody.text = nativeAd.adBodyText
                                        nativeAdSocialContext.text = nativeAd.adSocialContext
                                        // INVISIBLE rather than GONE keeps the button's space in
                                        // the layout when the ad has no call to action.
                                        nativeAdCallToAction.visibility =
                                            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
                                        nativeAdCallToAction.text = nativeAd.adCallToAction
                                        sponsoredLabel.text = nativeAd.sponsoredTranslation

                                        // Create a list of clickable views
                                        val clickableViews: MutableList<View?> = ArrayList()
                                        // The icon is left out of this list. It goes to
                                        // registerViewForInteraction as its own argument,
                                        // alongside the container and the media view.
                                        clickableViews.add(nativeAdTitle)
                                        clickableViews.add(nativeAdCallToAction)
                                        clickableViews.add(nativeAdMedia)
                                        clickableViews.add(nativeAdSocialContext)
                                        clickableViews.add(nativeAdBody)
                                        clickableViews.add(sponsoredLabel)

                                        // Register the clickable views for interaction.
                                        nativeAd.registerViewForInteraction(
                                            adView,
                                            nativeAdMedia,
                                            nativeAdIcon,
                                            clickableViews
                                        )
                                        // onAdShow fires after registration and before
                                        // onLoadAdView; both happen only for an ad that is not
                                        // invalidated.
                                        listener?.onAdShow(this@FacebookNativeAd)
                                    }


                                    // Passes the root NativeAdLayout, not adView, because the
                                    // AdOptionsView above was built against that root.
                                    listener?.onLoadAdView(
                                        this@FacebookNativeAd,
                                        adLayout
                                    )
                                }
                            }
                            // Cleared after every render attempt that passes the early return. The
                            // next load then stops at that return while loading is set, unless
                            // shown is set again.
                            shown = false
                        }

                        override fun onError(ad: Ad?, adError: AdError) {
                            AdLog.log(
                                tagName,
                                "onError errorCode:" + adError.errorCode + " errorMessage:" + adError.errorMessage
                            )
                            val errorCode = adError.errorCode
                            // A null message reaches the listener as an empty string.
                            val errorMessage = adError.errorMessage ?: ""
                            listener?.onAdLoadFailed(
                                this@FacebookNativeAd,
                                11,
                                errorCode,
                                errorMessage
                            )
                        }

                        // Clicks go to onAdClick; the impression and media callbacks below only
                        // log.
                        override fun onAdClicked(ad: Ad?) {
                            listener?.onAdClick(this@FacebookNativeAd)
                            AdLog.log(tagName, "onAdClicked")
                        }

                        override fun onLoggingImpression(ad: Ad?) {
                            AdLog.log(tagName, "onLoggingImpression")
                            // Native ad impression
                        }

                        override fun onMediaDownloaded(ad: Ad?) {
                            AdLog.log(tagName, "onMediaDownloaded")
                            // Native ad finished downloading all assets
                        }
                    }).build()
            )
        }
    }
}
