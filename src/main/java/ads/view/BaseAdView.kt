/*
 * Base layout for ad views that holds the Google and Facebook codes and the auto-load flag, taken
 * from XML attributes or from setCodeIds, plus the listener for ad events. getRequestList turns a
 * JSON platform config into an ordered list of integer ad types. It picks a config section by the
 * view's runtime subclass, maps each platform to a type code, then draws entries by percent weight
 * without replacement. startRequest logs and loads a given AdInfo. setCodeIds must run while
 * mRequestAdList is null or empty.
 */
package ads.view

import ad.facebook.AdContainerView
import ads.feed.FeedAdView
import ads.log.AdLog
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.config3.RemoteConfig
import com.google.gson.Gson
import oms.mmc.gmad.R
import oms.mmc.gmad.adview.card.NativeAdView
import oms.mmc.gmad.bean.AdConfig
import java.util.ArrayList
import java.util.Random

/**
 * Open for subclassing; getRequestList branches on whether this is an AdContainerView,
 * NativeAdView or FeedAdView.
 */
open class BaseAdView : RelativeLayout {
    /**
     * 当前请求广告的index
     */
    var currentRequestIndex = 0

    /**
     * 是闪屏广告
     */
    private var splashAdView = false

    /**
     * 请求广告链表
     */
    var mRequestAdList: MutableList<AdInfo>? = null

    /**
     * AdView事件监听
     */
    var mAdViewListener: AdViewListener? = null

    val TAG = "GM_AD_SDK"

    /**
     * 默认配置
     */
    private var defaultConfigJson = "{\"defaultSetting\":[{\"type\":\"google\",\"percent\":30},{\"type\":\"facebook\",\"percent\":70}],\"feed\":[{\"type\":\"google\",\"percent\":30},{\"type\":\"facebook\",\"percent\":70}]}"

    /**
     * xml配置的Google广告code
     */
     var mGoogleCodeId: String? = null

    /**
     * xml配置的Facebook广告code
     */
    var mFacebookCodeId: String? = null

    /**
     * 是否自动加载
     */
    @JvmField
    protected var autoLoad = false

    fun getRequestList() : List<Int> {
        // Reads the remote parameter named defaultConfigJson, passing the built-in JSON as the
        // second argument, then parses the result with Gson into AdConfig.
        val data = RemoteConfig.getInstance().getParam("defaultConfigJson",
            defaultConfigJson)
        AdLog.debug(TAG, "data：$data")
        val adConfig = Gson().fromJson(data, AdConfig::class.java)

        // AdContainerView reads fullScreen, NativeAdView reads feed, FeedAdView reads banner, and
        // any other view reads defaultSetting. A null section falls back to defaultSetting, and if
        // that is also null the method returns an empty list.
        val defaultSettingList =
            (if (this is AdContainerView) {
                adConfig.fullScreen
            } else if (this is NativeAdView) {
                adConfig.feed
            } else if (this is FeedAdView) {
                adConfig.banner
            } else {
                adConfig.defaultSetting
            }) ?: adConfig.defaultSetting

        val requestInts = arrayListOf<Int>()
        defaultSettingList?.let {
            for (bean in defaultSettingList) {
                val type = bean.type
                var adType: Int
                // Google maps to 0 for AdContainerView, 20 for FeedAdView and 10 otherwise,
                // NativeAdView included; Facebook maps to 1, 21 and 11. The code is stored on the
                // bean for the draw below.
                when (type) {
                    "google" ->
                        adType = if (this is AdContainerView) {
                            0
                        } else if (this is FeedAdView) {
                            20
                        } else {
                            10
                        }
                    "facebook" ->
                        adType = if (this is AdContainerView) {
                            1
                        } else if (this is FeedAdView) {
                            21
                        } else {
                            11
                        }
                    else -> continue
                }
                bean.adTypeInt = adType
            }

            // 按percent权重随机抽取，直到全部取完
            while (defaultSettingList.isNotEmpty()) {
                val adTypesPercent =
                    defaultSettingList.map { t -> t.percent }

                var percentSum = 0
                adTypesPercent.forEach {
                    percentSum += it
                }

                // Random.nextInt throws if percentSum is zero or negative, so at least one
                // remaining percent must be positive. With 30 and 70, values 0..29 pick the first
                // entry and 30..99 the second.
                var nextInt = Random().nextInt(percentSum)
                var index = 0
                var adType = -1
                var found = false
                // The loop subtracts each weight the draw passes; the first weight larger than
                // what remains wins. For weights 30, 70 and a draw of 45: 45 >= 30 leaves 15, and
                // 15 < 70 selects index 1.
                for (percent in adTypesPercent) {
                    if (nextInt >= percent) {
                        nextInt -= percent
                        index ++
                        continue
                    } else {
                        adType = defaultSettingList[index].adTypeInt
                        (defaultSettingList as ArrayList<AdConfig.PlatformBean>).removeAt(index)
                        found = true
                        break
                    }
                }

                if (!found) {
                    (defaultSettingList as ArrayList<AdConfig.PlatformBean>).removeAt(0)
                }
                requestInts.add(adType)
            }
        }
        return requestInts
    }

    /**
     * Delegates with defStyleAttr 0.
     */
    constructor(context: Context, attributes: AttributeSet) : this(context, attributes, 0)

    /**
     * xml 中构造函数
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.BaseAdView
        )
        // Each id is null when its attribute is absent; autoLoad defaults to false.
        mGoogleCodeId = typedArray.getString(R.styleable.BaseAdView_ad_google_code_id)
        mFacebookCodeId = typedArray.getString(R.styleable.BaseAdView_ad_facebook_code_id)
        autoLoad = typedArray.getBoolean(R.styleable.BaseAdView_isAutoLoad, false)
        // The TypedArray must be recycled after the last read and must not be read afterwards.
        typedArray.recycle()
    }

    /**
     * 请求权限
     */
    fun requestPermissions() {
        // Requests both permissions together when either is missing. The context must be an
        // Activity for the cast below, and the result arrives in that Activity's permission
        // callback under request code 1414.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                context as Activity,
                arrayOf(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                1414
            )
        }
    }

    fun startRequest(adInfo: AdInfo) {
        // Only logs and delegates; the AdInfo passed in decides what is loaded.
        AdLog.debug(TAG, "BaseAdView , start request ad ," + "adInfo = " + adInfo)
        adInfo.load()
    }

    /**
     * 设置google或facebook广告的adID
     *
     * @param mGoogleCodeId   google广告id
     * @param mFacebookCodeId facebook广告id
     */
    fun setCodeIds(mGoogleCodeId: String, mFacebookCodeId: String) {
        // Rejects changes once mRequestAdList holds entries, so the ids can only change before
        // requests are queued.
        if (mRequestAdList != null && mRequestAdList!!.size > 0) {
            throw IllegalStateException("要在start()之前调用该方法")
        }
        // An empty argument leaves the current value, such as one read from XML, in place.
        if (mGoogleCodeId.isNotEmpty()) {
            this.mGoogleCodeId = mGoogleCodeId
        }
        if (mFacebookCodeId.isNotEmpty()) {
           this. mFacebookCodeId = mFacebookCodeId
        }
    }

    fun setAutoLoad(autoLoad: Boolean) {
        this.autoLoad = autoLoad
    }

    fun setSplashAdView(splashAdView: Boolean) {
        this.splashAdView = splashAdView
    }

    /**
     * 设置广告事件监听
     *
     * @param listener 广告事件回调
     */
    fun setOnAdViewListener(listener: AdViewListener) {
        mAdViewListener = listener
    }

    /**
     * 广告加载监听
     */
    abstract class AdViewListener {
        /**
         * 广告展示
         * @param adInfo 加载广告的adInfo
         */
        open fun onAdShow(adInfo: AdInfo) {
            // Every default callback only logs, so a subclass overrides just the events it needs.
            AdLog.info("gm_ad_sdk", "onAdShow")
        }

        /**
         * 广告加载失败
         *
         * @param failedCount 失败次数
         */
        open fun onAdFailed(failedCount: Int) {
            AdLog.error("gm_ad_sdk", "onAdFailed failedCount:$failedCount")
        }

        /**
         * 闪屏广告加载完成
         */
        open fun onSplashAdFinished() {
            AdLog.info("gm_ad_sdk", "onSplashAdFinished")
        }

        /**
         * 广告点击回调
         */
        open fun onAdClicked(adInfo: AdInfo) {
            AdLog.info("gm_ad_sdk", "onAdClicked")
        }

        /**
         * 广告关闭回调
         */
        open fun onCloseAd() {
            AdLog.info("gm_ad_sdk", "onCloseAd")
        }
    }

    /**
     * 得到google广告id
     *
     * @return google广告id
     */
    fun getGoogleAdPointId(): String? {
        return mGoogleCodeId
    }

    /**
     * 得到Facebook广告id
     *
     * @return Facebook广告id
     */
    fun getFacebookAdPointId(): String? {
        return mFacebookCodeId
    }
}
