/*
 * Shows a palm-reading report, with locked and unlocked states, and the ways to unlock it.
 * `initView` reads the name, id and version from the launch intent and binds three lists (finger,
 * palm line, advice ads). `initData` asks the presenter for order info, result, report and ads.
 * Results come back through the `SelvelinReportView` overrides, which fill the item lists, score,
 * radar chart and photo, then call `refreshViews`. `isPaid` is the shared state: it turns true
 * once order info arrives or a rewarded video ends with a reward, and every unlock control routes
 * through `handleUnlockClick`.
 */
package oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.support.DebouncedClickListener
import app.config3.RemoteConfig
import app.main.App
import app.recycler.adapter.ChildClickListener
import app.mvp.BaseMvpActivity
import app.mvp.BasePresenter
import app.mvp.MvpView
import app.selvelin.report.presenter.SelvelinReportPresenter
import app.selvelin.report.presenter.SelvelinReportView
import app.selvelin.photo.PalmReportPresenter
import oms.selvelin.report.adapter.AdviceAdapter
import oms.selvelin.report.adapter.ReportDetailAdapter
import oms.selvelin.report.dialog.NoPayReportDialog
import oms.selvelin.report.dialog.ShareDialog
import oms.selvelin.report.dialog.UnlockGuideDialog
import oms.selvelin.report.click.PayButtonListener
import oms.selvelin.report.click.ReportItemClickListener
import com.umeng.analytics.MobclickAgent
import java.util.Locale
import kotlin.random.Random
import org.jetbrains.anko.internals.AnkoInternals
import l.image.ImageManager
import oms.mmc.app.WebBrowserActivity
import oms.mmc.fortunetelling.measuringtools.liba_base.bean.NormalAdData
import oms.mmc.fortunetelling.measuringtools.liba_base.widget.ProgressHorizontallAndNumberView
import oms.mmc.fortunetelling.measuringtools.liba_base.widget.RadarView
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.OrderBeanContentExtra
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.SelvelinReportBean
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.SelvelinResultItemBean
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.ReportResultNewBean
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.widget.AiSelvelinView
import oms.mmc.gmad.video.GoogleVideoLifeCallback
import oms.mmc.pay.PayIntentParams
import oms.mmc.web.WebIntentParams
import widget.recycler.list.item.divider.LineItemDecoration

class SelvelinReportActivity : BaseMvpActivity<SelvelinReportView, SelvelinReportPresenter>(), SelvelinReportView {
    private var palmAdapter: ReportDetailAdapter? = null
    private var fingerAdapter: ReportDetailAdapter? = null
    private var adviceAdapter: AdviceAdapter? = null
    /**
     * False until `showOrderInfo` runs or a rewarded video closes with success. The shown code
     * only ever sets it to true. `refreshViews`, `handleUnlockClick`, `showError` and the scroll
     * listener all read it.
     */
    private var isPaid = false
    /**
     * Written only by the scroll listener while unpaid. It becomes true once the scroll offset
     * reaches `rl_zhixing`'s top and goes back to false when the page returns to scroll position
     * 0.
     */
    private var hasScrolledPastRadar = false
    /**
     * Stays null until the first `showReport`. While null, `refreshViews` hides both pay controls
     * and no share dialog is built.
     */
    private var reportBean: SelvelinReportBean? = null
    /**
     * Built once, in the first `showReport` call that finds it null. Later reports reuse it
     * unchanged.
     */
    private var shareRecorder: ShareDialog? = null
    @JvmField
    var payRetainDialog: NoPayReportDialog? = null
    private var version: String? = null // 报告的版本号

    /**
     * Assigned in `onCreate` and registered as a lifecycle observer there. `handleUnlockClick`
     * reaches `showRewardAd` through it, so before `onCreate` the safe call does nothing.
     */
    private var rewardVideoCallback: GoogleVideoLifeCallback? = null // 绑定 Activity 生命周期

    companion object {

        /**
         * Does nothing once paid. The remote flag defaults to "true", so a missing key offers the
         * video path. Only the exact string "true" enables it: "TRUE" or "1" fall through to the
         * presenter's web page with `reportId` and `reportName`. In the video path the dialog's
         * callback starts the reward ad.
         */
        @JvmStatic
        fun handleUnlockClick(activity: SelvelinReportActivity) {
            if (!activity.isPaid) {
                val isVideoUnlockEnabled = RemoteConfig.getInstance().getParam("ksx_is_open_video_unlock", "true") == "true"
                if (isVideoUnlockEnabled) {
                    UnlockGuideDialog(activity) {
                        activity.rewardVideoCallback?.showRewardAd()
                    }.show()
                } else {
                    (activity.presenter as SelvelinReportPresenter?)?.openWebPage(activity.reportId, activity.reportName, false)
                }
            }
        }

        /**
         * Silently ignores a null context. The three extra keys must match the ones `initView`
         * reads. `version` may be null and is passed through as is.
         */
        @JvmStatic
        fun start(context: Context?, name: String, reportId: String, version: String?) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context,
                    SelvelinReportActivity::class.java,
                    arrayOf(Pair("key_name", name),
                    Pair("key_id", reportId),
                    Pair("key_version", version))
                )
            }
        }
    }
    /**
     * The presenter type is fixed here; every later `presenter` use casts to
     * `SelvelinReportPresenter`.
     */
    override fun createPresenter(): SelvelinReportPresenter = PalmReportPresenter()
    override fun createView(): SelvelinReportView = this

    override fun getLayoutId(): Int = R.layout.ksx_activity_report_detail

    /**
     * 页面数据信息
     */
    @JvmField
    var reportName: String = ""
    /**
     * Stays empty when the launch intent has no "key_id" extra, and `initData` passes it to the
     * presenter unchanged.
     */
    @JvmField
    var reportId: String = ""
    /**
     * This same list instance is handed to `fingerAdapter`, so `showReport` clears and refills it
     * rather than replacing it.
     */
    @JvmField
    var fingerItems = arrayListOf<SelvelinResultItemBean>()
    /**
     * Shared with `palmAdapter` the same way `fingerItems` is shared with its adapter.
     */
    private var palmItems = arrayListOf<SelvelinResultItemBean>()

    /**
     * Shared with `adviceAdapter`; `showAds` replaces its contents in place.
     */
    private var adItems = arrayListOf<NormalAdData>()
    /**
     * Set from the first `shou_xing` entry in `showReport` and written into `tv_item_content` by
     * `refreshViews`.
     */
    private var adviceText = ""

    override fun initView() {
        setTitle(R.string.ksx_title_selvelin_report)
        // Without a name extra, `reportName` stays empty and the name title is left as laid out.
        intent.getStringExtra("key_name")?.let {
            reportName = it
            val mTvNameTitle = findViewById<TextView>(R.id.tv_name_title)
            mTvNameTitle.text = getString(R.string.ksx_format_report_name, reportName)
        }

        intent.getStringExtra("key_id")?.let {
            reportId = it
        }

        version = intent.getStringExtra("key_version")

        val testPeople = findViewById<TextView>(R.id.tv_test_people)
        // `Random.nextInt(1000)` yields 0 to 999, so each launch shows a different count in that
        // range.
        testPeople.text = getString(R.string.ksx_format_test_people, Random.nextInt(1000).toString())

        val progress = findViewById<ProgressHorizontallAndNumberView>(R.id.phanv_progress)
        // `parseColor` throws `IllegalArgumentException` on a malformed string. The catch also
        // covers the widget property writes, so any failure leaves the progress bar's default
        // color.
        try {
            progress.finishColor = Color.parseColor("#2295ff")
            progress.finishPaint.color = progress.finishColor
            progress.invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val payText = findViewById<TextView>(R.id.tv_pay)
        // Falls back to the local "unlock all" string when the remote key has no value.
        val remotePayText = RemoteConfig.getInstance().getParamLegacy("ksx_report_bottom_pay_text_gm", getString(R.string.ksx_pay_all_unlock))
        payText.text = remotePayText

        findViewById<RecyclerView>(R.id.rv_palm).let { mRvAd ->
            mRvAd.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            mRvAd.addItemDecoration(LineItemDecoration(this, 1, R.color.ksx_color_eeeeee))
            palmAdapter = ReportDetailAdapter(this, palmItems)
            mRvAd.adapter = palmAdapter
        }

        val mRvFinger = findViewById<RecyclerView>(R.id.rv_finger)
        mRvFinger.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRvFinger.addItemDecoration(LineItemDecoration(this, 1, R.color.ksx_color_eeeeee))
        fingerAdapter = ReportDetailAdapter(this, fingerItems)
        mRvFinger.adapter = fingerAdapter
        // Only the finger list gets an item click listener. The palm list instead gets a child
        // click on its lock view in `initListener`.
        fingerAdapter?.onItemClickListener = ReportItemClickListener(this)

        val adRv = findViewById<RecyclerView>(R.id.rv_advice)
        adRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adRv.addItemDecoration(LineItemDecoration(this, 1, R.color.ksx_color_eeeeee))
        adviceAdapter = AdviceAdapter(this, adItems)
        adRv.adapter = adviceAdapter

        // At this point `isPaid` is false and `reportBean` is null, so the palm list and both pay
        // controls start hidden until a report arrives.
        refreshViews()
        MobclickAgent.onEvent(this, "shouxiang_report", "手相报告页面")
    }

    /**
     * Issues four presenter requests in this order. `reportId`, `reportName` and `version` hold
     * intent values only if `initView` has already run.
     */
    override fun initData() {
        (presenter as SelvelinReportPresenter?)?.loadOrderInfo(reportId)
        (presenter as SelvelinReportPresenter?)?.loadResult(reportId)
        (presenter as SelvelinReportPresenter?)?.loadReport(version, reportName, reportId)
        (presenter as SelvelinReportPresenter?)?.refreshAds()
    }

    override fun initListener() {
        findViewById<NestedScrollView>(R.id.nsv_parent).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Nothing is tracked once paid, so `hasScrolledPastRadar` keeps whatever value it
                // had at that moment.
                if (!isPaid) {
                    // Tracks whether the scroll position has reached rl_zhixing; reset at the top
                    if (scrollY > 0) {
                        val rlZhixing = findViewById<View>(R.id.rl_zhixing)
                        if (scrollY >= rlZhixing.top)  {
                            if(!hasScrolledPastRadar) {
                                hasScrolledPastRadar = true
                            }
                        }
                    } else {
                        hasScrolledPastRadar = false
                    }
                }
            }
        })

        //手掌解锁的按钮点击事件
        palmAdapter?.let { adapter ->
            adapter.childClickViewIds = intArrayOf(R.id.fl_lock)
            adapter.onItemChildClickListener = object : ChildClickListener {
                override fun onChildClick(view: View?, position: Int) {
                    if (view?.id == R.id.fl_lock) {
                        handleUnlockClick(this@SelvelinReportActivity)
                    }
                }
            }
        }

        // `tv_pay`, `ll_pay` and the palm lock all share `handleUnlockClick`. The debounced
        // listener keeps rapid taps from opening the dialog twice.
        findViewById<TextView>(R.id.tv_pay).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                handleUnlockClick(this@SelvelinReportActivity)
            }
        })

        findViewById<ImageView>(R.id.iv_dashi).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                MobclickAgent.onEvent(this@SelvelinReportActivity, "shouxiang_dashijiedu", "大师深入解读掌中密码")
                // The remote value overrides the built-in default. An empty or null result makes
                // the tap do nothing beyond the analytics event.
                val remote = RemoteConfig.getInstance().getParamLegacy("ksx_dashijiedu_gm", "https://palm-reading.example/dashishouxiang/index?channel=app_az_111111")
                if (remote?.isNotEmpty() == true) {
                    remote.let { pageUrl ->
                        WebBrowserActivity.start(this@SelvelinReportActivity,
                            WebIntentParams().apply {
                                setProductId("gm_shouxiangdashi")
                                setGmMode(true)
                                setShowTitle(true)
                                setAppAbbr("ksx")
                                setUrl(pageUrl)
                                setChannel("111111")
                                setPageMode(1)
                                setAppId("200")
                                setTitle(App.getInstance().resources.getString(oms.mmc.fortunetelling.measuringtools.liba_base.R.string.app_name))
                            })
                    }
                }
            }
        })

        findViewById<LinearLayout>(R.id.ll_pay).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                handleUnlockClick(this@SelvelinReportActivity)
            }
        })

    }

    private fun refreshViews() {
        // Flags every finger and palm item as paid. Only the finger adapter is given the data
        // again here, while the palm list is simply made visible.
        if (isPaid) {
            fingerItems.forEach {
                it.isPay = true
            }
            palmItems.forEach {
                it.isPay = true
            }
            fingerAdapter?.setData(fingerItems)

            findViewById<RecyclerView>(R.id.rv_palm).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_pay).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_dashi).visibility = View.GONE
            findViewById<TextView>(R.id.tv_pay).visibility = View.GONE
        } else {

            findViewById<ImageView>(R.id.iv_dashi).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_pay).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_palm).visibility = View.GONE

            findViewById<LinearLayout>(R.id.ll_pay).visibility = View.VISIBLE
        }

        // Runs after the paid/unpaid branch on purpose, so it overrides it. For example, unpaid
        // with no report yet: `ll_pay` is set `VISIBLE`, then `GONE` here.
        if (reportBean == null) {
            findViewById<LinearLayout>(R.id.ll_pay).visibility = View.GONE
            findViewById<TextView>(R.id.tv_pay).visibility = View.GONE
        }

        // These sections are shown in every state; only the pay controls, `iv_dashi` and the palm
        // list depend on `isPaid`.
        findViewById<TextView>(R.id.tv_item_content).text = adviceText
        findViewById<RecyclerView>(R.id.rv_advice).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_zhangwen).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_zhixing).visibility = View.VISIBLE
        findViewById<RadarView>(R.id.radar_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_item_content).text = adviceText
    }

    // 拼接文本，空文本后面不追加分隔符
    private fun jointList(list: List<String>, jointFormat: String): String {
        val sb = StringBuffer()
        list.forEachIndexed { index, item ->
            sb.append(item)
            if (index != list.size - 1 && item.isNotEmpty()) {
                sb.append(jointFormat)
            }
        }
        return sb.toString()
    }

    override fun showReport(report: SelvelinReportBean) {
        this.reportBean = report
        // 展示图片
        val imageManager = ImageManager.Singleton.instance
        val view = findViewById<ImageView>(R.id.iv_photo)
        // The image load is skipped when the image manager reports this context as invalid.
        if (!imageManager.isContextInvalid(this)) {
            imageManager.getImageLoader().loadUrlImage(this, view, report.image_url, R.color.oms_mmc_white)
        }
        // On API 24 and above it takes the first entry of the default `LocaleList`; below that it
        // uses `Locale.getDefault()`.
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault().get(0)
        } else {
            Locale.getDefault()
        }
        // Only the exact "zh_CN" pair counts as non-global. For example, "zh_TW" and "en_US" both
        // give true, and so does "zh_" when the country is empty.
        val isGlobal = "${locale.language}_${locale.country}" != "zh_CN"
        // 展示手指的信息
        report.shou_xiang?.let { bean ->
            findViewById<TextView>(R.id.tv_finger_title).text = bean.title
            fingerItems.clear()
            bean.dec.forEachIndexed { index, decBean ->
                var isDisplaySpace = false
                var handImgRes = 0
                var handName = ""
                var isMinor = true
                // A name outside the four cases keeps an empty hand name, image 0 and `isMinor`
                // true.
                when (decBean.name) {
                    "zhong_zhi" -> {
                        handName = getString(R.string.ksx_zhong_zhi)
                        isMinor = false
                    }

                    "wu_ming_zhi" -> {
                        handName = getString(R.string.ksx_wu_ming_zhi)
                        isMinor = true
                        // Only the ring finger gets a drawable and spacing, and only when
                        // `isGlobal` is true.
                        if (isGlobal) {
                            handImgRes = R.drawable.ksx_finger_wumingzhi
                            isDisplaySpace = true
                        }
                    }

                    "xiao_zhi" -> {
                        handName = getString(R.string.ksx_xiao_zhi)
                        isMinor = true
                    }

                    "shi_zhi" -> {
                        handName = getString(R.string.ksx_shi_zhi)
                        isMinor = false
                    }
                }
                // Finger items are added even when `decBean.dec` is empty, unlike palm items
                // below.
                val bean = SelvelinResultItemBean(
                    decBean.title,
                    decBean.img,
                    handImgRes,
                    handName,
                    jointList(decBean.dec, "\n"),
                    false,
                    isMinor,
                    true,
                    false,
                    isDisplaySpace
                )
                fingerItems.add(bean)
            }

            // The list has just been rebuilt in place. `setData` receives the same instance the
            // adapter was created with.
            fingerAdapter?.setData(fingerItems)
        }

        // 展示掌纹的信息
        report.zhang_wen?.let { bean ->
            findViewById<TextView>(R.id.tv_palm_title).text = bean.title
            palmItems.clear()
            bean.dec.forEach {
                var handName = ""
                var handImgRes = 0
                // A name outside these four cases gets an empty hand name and image 0 but is still
                // added if it has text.
                when (it.name) {
                    "gan_qing" -> {
                        handName = getString(R.string.ksx_gan_qing)
                        handImgRes = R.drawable.ksx_hand_line_ganqing
                    }

                    "shi_ye" -> {
                        handName = getString(R.string.ksx_wu_shi_ye)
                        handImgRes = R.drawable.ksx_hand_line_career
                    }

                    "zhi_hui" -> {
                        handName = getString(R.string.ksx_zhi_hui)
                        handImgRes = R.drawable.ksx_hand_line_zhihui
                    }

                    "sheng_ming" -> {
                        handName = getString(R.string.ksx_sheng_ming)
                        handImgRes = R.drawable.ksx_hand_line_life
                    }
                }
                // Palm lines with no description text are dropped, so `palmItems` can end up
                // shorter than `bean.dec`.
                if (it.dec.isNotEmpty()) {
                    val bean = SelvelinResultItemBean(
                        it.title,
                        it.img,
                        handImgRes,
                        handName,
                        jointList(it.dec, "\n"),
                        false,
                        true,
                        false,
                        false,
                        isGlobal
                    )
                    palmItems.add(bean)
                }
            }

            palmAdapter?.setData(palmItems)

        }

        // 手型建议内容（只显示第一个）
        report.shou_xing?.let { bean ->
            if (bean.size > 0) {
                val mIvItemIcon = findViewById<ImageView>(R.id.iv_item_icon)
                mIvItemIcon.visibility = View.VISIBLE
                // The tag is compared with strings in the current language, so a tag in another
                // language matches none of them and the icon is hidden.
                if (bean[0].tag == getString(R.string.ksx_hand_huo)) {
                    mIvItemIcon.setImageResource(R.drawable.hand_huo)
                } else if (bean[0].tag == getString(R.string.ksx_hand_jin)) {
                    mIvItemIcon.setImageResource(R.drawable.hand_jin)
                } else if (bean[0].tag == getString(R.string.ksx_hand_mu)) {
                    mIvItemIcon.setImageResource(R.drawable.hand_mu)
                } else if (bean[0].tag == getString(R.string.ksx_hand_shui)) {
                    mIvItemIcon.setImageResource(R.drawable.hand_shui)
                } else if (bean[0].tag == getString(R.string.ksx_hand_tu)) {
                    mIvItemIcon.setImageResource(R.drawable.hand_tu)
                } else {
                    mIvItemIcon.visibility = View.GONE
                }
                findViewById<TextView>(R.id.tv_sx_title).text = bean[0].title
                findViewById<TextView>(R.id.tv_item_title).text = "【${bean[0].tag}】"
                findViewById<TextView>(R.id.tv_item_sketch).text = bean[0].intro
                adviceText = jointList(bean[0].dec, "\n")
            }
        }

        // 手掌的分数
        report.score_tag?.let { bean ->
            if (bean.size >= 2) {
                findViewById<TextView>(R.id.tv_selvelin_score).text =
                    bean[0].score.toString() // 分数
                findViewById<TextView>(R.id.tv_selvelin_score_text).text = bean[0].level //分数的文字
                val progressView = findViewById<ProgressHorizontallAndNumberView>(R.id.phanv_progress)
                // Clamps the score into 0 to 100. For example, 130 gives 100, -5 gives 0 and 72
                // stays 72.
                progressView.progress =
                    when {
                        bean[0].score >= 0 -> when {
                            bean[0].score > 100 -> 100 // 分数大于100时进度条给100
                            else -> bean[0].score // 正常传递进度
                        }

                        else -> 0 // 分数小于0，进度条给0
                    }
                progressView.invalidate()

                bean[1].dec?.let { item ->
                    val list = mutableListOf<Double>()
                    // Divides by Double literals, so the ratios are not truncated even if the
                    // scores are integers. For example, a total of 20 gives (20/25.0)*100 = 80.0
                    // and a `ganQing` of 15 gives 75.0. `RadarView` receives the five values in
                    // the order they are added.
                    val totalScore =
                        item.indexMiddle.score + item.littleRing.score + item.middle.score + item.ringIndex.score + item.ringMiddle.score

                    val ganqing = (totalScore / 25.0) * 100
                    list.add(ganqing)

                    val ganqingScore = (item.ganQing.score / 20.0) * 100
                    list.add(ganqingScore)

                    val shengmingScore = (item.shengMing.score / 10.0) * 100
                    list.add(shengmingScore)

                    val zhihuiScore = (item.zhiHui.score / 20.0) * 100
                    list.add(zhihuiScore)

                    val shiyeScore = (item.shiYe.score / 20.0) * 100
                    list.add(shiyeScore)
                    val radarView = findViewById<RadarView>(R.id.radar_view)
                    radarView.setData(list)
                }
            }
        }

        // Runs after `reportBean` is set, so an unpaid user now sees the pay controls that were
        // hidden before.
        refreshViews()
        // Reads the sketch and score back from the views just filled, so it must stay after the
        // blocks above. With no `shou_xing` or `score_tag` data, the texts are whatever those
        // views already held.
        if (reportBean != null && shareRecorder == null) {
            val adviceBean = findViewById<TextView>(R.id.tv_item_sketch).text.toString()
            val score = findViewById<TextView>(R.id.tv_selvelin_score).text.toString()
            shareRecorder = ShareDialog(this, reportId, adviceBean, score, reportName, reportBean?.image_url)
        }
    }

    /**
     * Builds the retention dialog on first use. It is shown only while unpaid. It is also reached
     * when a rewarded video closes without a reward.
     */
    override fun showError() {
        if (payRetainDialog == null) {
            payRetainDialog = NoPayReportDialog(this)
            payRetainDialog?.clickListener = PayButtonListener(this)
        }

        if (!isPaid) {
            MobclickAgent.onEvent(this, "shouxiang_report_pay_detention", "显示支付挽留弹窗")
            payRetainDialog?.show()
        }
    }

    /**
     * This override is empty, so whatever it is asked to do leaves the page unchanged.
     */
    override fun hideLoading() {
    }

    /**
     * The order details are ignored; receiving any order info counts as paid.
     */
    override fun showOrderInfo(orderInfo: OrderBeanContentExtra) {
        isPaid = true
        refreshViews()
    }

    /**
     * An empty list is ignored, so previously shown ads stay in place.
     */
    override fun showAds(ads: List<NormalAdData>) {
        if (ads.isNotEmpty()) {
            adItems.clear()
            adItems.addAll(ads)
            adviceAdapter?.setData(adItems)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The pay params are only checked for null and logged; the presenter still gets the raw
        // intent.
        val params: PayIntentParams? = data?.getParcelableExtra("com_velviria_pay_intent_params")
        if (params == null) {
            Log.e("Dev", "params == null")
        }

        // The result is forwarded to the presenter only when an intent came back.
        data?.let {
            (presenter as SelvelinReportPresenter?)?.onActivityResult(requestCode, resultCode, it)
        }

        // The payment event is logged only for this request code combined with `RESULT_OK`.
        if (resultCode == RESULT_OK && requestCode == 10002) {
            MobclickAgent.onEvent(this, "shouxiang_report_pay", "报告付费")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (presenter as SelvelinReportPresenter?)?.onCreate(this, savedInstanceState)

        // 初始化瑞瓦激励
        rewardVideoCallback = GoogleVideoLifeCallback(this, "ca-app-pub-0000000000000000/0000000000").apply {
            // Receives true when the video finished with a reward: the page unlocks at once. False
            // routes to `showError`, which shows the pay retention dialog.
            closeCallback = {
                if (it) { // 观看激励视频成功后
                    isPaid = it
                    refreshViews()
                } else {
                    showError()
                }
            }
        }
        // The field was assigned just above, so it is non-null here. Observing the lifecycle lets
        // the callback follow this activity's states.
        lifecycle.addObserver(rewardVideoCallback!!)
    }

    override fun onDestroy() {
        // After the base teardown, the presenter is told to end any pending payment.
        super.onDestroy()
        (presenter as SelvelinReportPresenter?)?.finishPayment()
    }

    override fun showResultNew(bean: ReportResultNewBean) {
        // The photo is reloaded only when the result carries an image URL.
        bean.data?.imgUrl?.let { imgUrl ->
            val imageManager = ImageManager.Singleton.instance
            val view = findViewById<ImageView>(R.id.iv_photo)
            if (!imageManager.isContextInvalid(this)) {
                imageManager.getImageLoader().loadUrlImage(this, view, imgUrl, R.color.oms_mmc_white)
            }
        }

        // Passes the photo view's current size. Before the first layout pass, `width` and `height`
        // are both 0.
        findViewById<AiSelvelinView>(R.id.ai_view).loadReport(findViewById<ImageView>(R.id.iv_photo).width, findViewById<ImageView>(R.id.iv_photo).height, bean)
    }

}
