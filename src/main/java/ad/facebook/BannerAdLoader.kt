/*
 * Keeps one m_2 instance per loader and turns its callbacks into calls on the inherited listener.
 * load creates the instance on first use, then attaches an e_2 and a callback object. When A
 * fires, it logs the adapter class name, reports the ad as loaded and, if autoShow is set and the
 * Activity is not finishing, calls e() and reports it shown. release drops the reference, so the
 * next load builds and configures a new instance.
 */
package ad.facebook

import android.app.Activity
import android.content.Context
import android.os.RemoteException
import android.text.TextUtils
import ads.log.AdLog
import g.e.b.b.a.b
import g.e.b.b.a.e_2
import g.e.b.b.a.m_2
import g.e.b.b.a.r
import g.e.b.b.g.a.oi2

/**
 * When autoShow is true the context must be an Activity, because A casts it before showing.
 */
class BannerAdLoader(
    private val context: Context,
    private val adUnitId: String,
    private val autoShow: Boolean
) : InterstitialBase() {

    private var adView: m_2? = null

    init {
        // An empty unit id is rejected at construction, before any load.
        if (TextUtils.isEmpty(adUnitId)) throw NullPointerException("广告单元id为空")
    }

    override fun getAdType(): Int = 0

    override fun load() {
        // The instance is reused across load calls, so c(adUnitId) runs only when it is first
        // created.
        if (adView == null) {
            adView = m_2(context).apply {
                c(adUnitId)
            }
        }
        // Each load call passes a new e_2 and replaces the callback object.
        adView?.a(e_2(e_2.a()))
        adView?.b(object : b() {
            override fun A() {
                // 读取中介适配器类名，仅用于日志
                var adapterClassName: String? = null
                val currentAd = adView
                if (currentAd != null) {
                    val internalAd = currentAd.a_4
                    // A RemoteException is logged and treated as no response, so onAdLoaded is
                    // still reported.
                    val responseInfoParcel: oi2? = try {
                        internalAd.e?.r()
                    } catch (e: RemoteException) {
                        g.e.b.b.d.l.m.a.s3("#007 Could not call remote method.", e)
                        null
                    }
                    val responseInfo = r.a(responseInfoParcel)
                    // Without response info the name stays null, and the log line shows "null".
                    if (responseInfo != null) {
                        try {
                            adapterClassName = responseInfo.a_4.k()
                        } catch (e: RemoteException) {
                            g.e.b.b.d.l.m.a.e3(
                                "Could not forward getMediationAdapterClassName to ResponseInfo.",
                                e
                            )
                        }
                    }
                }
                AdLog.debug(
                    "GM_AD_SDK",
                    "Banner adapter class name: " + adapterClassName
                )
                // 广告已加载，将要展示。
                listener?.onAdLoaded(this@BannerAdLoader)
                if (autoShow) {
                    if (!(context as Activity).isFinishing) {
                        adView?.e()
                        listener?.onAdShow(this@BannerAdLoader)
                    }
                }
            }

            override fun B() {}

            override fun n() {
                listener?.onClickClose(this@BannerAdLoader)
            }

            // The failure reason goes in as the third argument, with a fixed 0 before it and an
            // empty message after it.
            override fun p(reason: Int) {
                listener?.onAdLoadFailed(this@BannerAdLoader, 0, reason, "")
            }

            override fun t() {
                listener?.onAdClick(this@BannerAdLoader)
            }

            override fun v() {}
            override fun x() {}
        })
    }

    override fun release() {
        // Only the reference is cleared; no method is called on the instance here.
        this.adView = null
    }

}
