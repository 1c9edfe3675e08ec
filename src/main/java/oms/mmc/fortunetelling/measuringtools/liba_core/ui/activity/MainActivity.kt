/*
 * Hosts the main screen, where a two-tab radio group switches one container between a home
 * fragment and a web browser fragment. Each fragment is built on first use, and tabs are switched
 * by showing and hiding rather than replacing. initView runs the startup chain: it registers the
 * login receiver, settles the login state, loads remote config, starts the guide steps and sends
 * the push-collect and order requests, then attaches the home fragment. The receiver, presenter
 * callbacks, back handling and result forwarding all go through the homeFragment and webFragment
 * fields. onDestroy unregisters the receiver and closes the launch data store's database helper.
 */
package oms.mmc.fortunetelling.measuringtools.liba_core.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.widget.Toast

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.request.GetRequest
import com.lzy.okgo.request.PostRequest
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent

import app.config3.RemoteConfig
import app.support.DeviceCheckCallback
import app.lib.device.DeviceCheckConfig
import app.main.App
import app.ui.dialog.ToastHolder
import app.mvp.BaseMvpActivity
import app.mvp.BasePresenter
import app.mvp.MvpView
import app.ui.report.base.ReportActionPresenter
import app.ui.report.base.ReportView
import app.ui.report.impl.ReportPresenter
import app.selvelin.home.listener.HomeFragment
import m.a.d.a.b.c.login.LoginStateListener
import app.webbridge.ClassProvider
import app.lifecycle.PageTrackable
import web.browser.WebBrowserFragment
import app.net.json.ApiConfig
import sdk.config.ActivityPermissionTask
import sdk.config.SdkInitializer
import app.launch.GuideManager
import app.launch.data.LaunchDataStore
import login.module.LoginManager2
import sdk.service.login.lib.net.OrderCallback
import sdk.service.login.lib.net.PushCollectCallback
import login.ui.ToastHelper
import sdk.task.runner.core.TaskRunner
import k.a.g1.AppInfoUtil

import kotlinx.android.synthetic.main.ksx_activity_main.*

import oms.mmc.fortunetelling.measuringtools.liba_base.base.GmWebPayActivity
import oms.mmc.fortunetelling.measuringtools.liba_core.R
import oms.mmc.fortunetelling.measuringtools.liba_core.bean.ReportData
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.OrderBeanContent
import oms.mmc.web.WebIntentParams

import org.jetbrains.anko.doAsync

/**
 * The activity is its own ReportView, so presenter results arrive in the override methods below.
 */
class MainActivity : BaseMvpActivity<ReportView, ReportActionPresenter>(), ReportView, ClassProvider, PageTrackable {

    /**
     * Wall-clock ms of the last back press that showed the exit hint, or 0 before the first one;
     * handleBackPress compares against it.
     */
    private var lastBackPressTime: Long = 0L
    /**
     * This field and webFragment start null. They are filled either by building a fragment or by
     * finding one by tag in the fragment manager, so later hide, show and reload calls reach the
     * instances actually in the container.
     */
    private var homeFragment: HomeFragment? = null
    private var webFragment: WebBrowserFragment? = null
    /**
     * Holds the colour resource id last applied, not the resolved colour. The start value 0
     * matches no resource, so the first applyStatusBarColor call always goes through.
     */
    private var statusBarColor = 0

    /** The main screen is the app's tracked page: its creation and end send $StartApp and $EndApp. */
    override fun trackPage() {
    }

    override fun createPresenter(): ReportActionPresenter {
        return ReportPresenter()
    }

    override fun initView() {
        setShadowVisible(false)

        // 注册登录广播
        val loginFilter = IntentFilter("mmc.talvavan.login.action")
        // The flag-taking overload exists only from API 33. RECEIVER_NOT_EXPORTED stops other apps
        // from delivering to this receiver, and older versions fall back to the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginReceiver, loginFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(loginReceiver, loginFilter)
        }
        // 请求刷新登录状态
        val loginManager2 = LoginManager2.getInstance()
        val listener = LoginStateListener(this)
        // The two branches exclude each other. A non-empty stored login key is reported to the
        // listener as false and then cleared. Otherwise, saved login data whose token is no longer
        // valid triggers a refresh with both stored tokens. When neither holds, the listener is
        // never called.
        if (!TextUtils.isEmpty(
                getSharedPreferences("talvavan_login_db_we", 0).getString(
                    "talvavan_login_login_key",
                    ""
                )
            )
        ) {
            listener.onResult(false)
            // commit() writes synchronously, so the key is already empty if this check runs again.
            getSharedPreferences("talvavan_login_db_we", 0).edit()
                .putString("talvavan_login_login_key", "").commit()
        } else if (loginManager2.hasLoginData() && !loginManager2.isTokenValid) {
            // If loginModule is null, the refresh is skipped without any signal.
            val qy = loginManager2.loginModule
            qy?.refreshToken(
                this,
                loginManager2.token.accessToken,
                loginManager2.token.refreshToken,
                listener
            )
        }

        // 初始化应用配置
        val sdkIniter = SdkInitializer.InstanceHolder.instance
        val sdkConfig = sdkIniter.config
        // Without SDK config, only a toast is shown and every config, guide and network step below
        // is skipped. The fragment setup after this block still runs.
        if (sdkConfig == null) {
            Toast.makeText(this, "请设置应用参数", Toast.LENGTH_LONG).show()
        } else {
            val remoteConfig = RemoteConfig.getInstance()
            val appId = sdkConfig.appId
            remoteConfig.callback = null
            // The requesting check and set happen under the RemoteConfig lock, so two callers
            // cannot both start a load. An empty appId throws IllegalArgumentException.
            synchronized(remoteConfig) {
                if (TextUtils.isEmpty(appId)) {
                    throw IllegalArgumentException("appId is nonnull")
                }
                remoteConfig.appId = appId
                // If config is already loaded, no fetch starts. The requesting flag stops a second
                // fetch while one is in flight.
                if (remoteConfig.loaded) {
                    remoteConfig.callback?.onFailure()
                } else if (!remoteConfig.requesting) {
                    remoteConfig.requesting = true
                    remoteConfig.fetchOnlineData(null)
                }
            }

            // Guide step 1 is both requested and started with the market id. Step 2 is only
            // requested, and it is given an ActivityPermissionTask built from the initializer, the
            // guide manager and this activity.
            val guideManager = GuideManager.getInstance()
            // 启动第一次引导
            guideManager.requestGuide(this, 1, false, null)
            guideManager.start(this, 1, sdkConfig.marketId)
            // 启动第二次引导
            guideManager.requestGuide(this,
                2,
                false,
                ActivityPermissionTask(sdkIniter, guideManager, this))

            // 上报推送信息
            val jsonPushCollectCallback = PushCollectCallback()
            // The same path string is used for the URL and for the auth-header builder, along with
            // the request's HTTP method, so the two must change together.
            val strUrl: String = ApiConfig.buildUrl("/auth/push/collect/v2")
            val request = PostRequest<Any>(strUrl)
            request.headers(
                ApiConfig.buildAuthHeaders(
                    ApiConfig.getHost(),
                    request.getMethod().toString(),
                    "/auth/push/collect/v2"
                )
            )
            // The push registration id may be empty. In that case the token param is left out
            // rather than sent blank, while push_type and device_name are always sent.
            var token: String? = PushAgent.getInstance(this).registrationId
            request.headers("access_token", LoginManager2.getInstance().accessToken)
            request.params("push_type", "umeng")
            if (!TextUtils.isEmpty(token)) {
                request.params("token", token)
            }
            request.params("device_name", Build.MODEL)
            request.cacheMode(CacheMode.VALID_FOR_TODAY)
            request.cacheTime(2)
            request.execute(jsonPushCollectCallback)

            // 请求订单
            val jsonOrderCallback = OrderCallback()
            val orderUrl = ApiConfig.buildUrl("/auth/order")
            val orderRequest = PostRequest<Any>(orderUrl)
            orderRequest.headers(ApiConfig.buildAuthHeaders(ApiConfig.getHost(), orderRequest.getMethod().toString(), "/auth/order"))
            // token is reused here for the access token. The order request is sent only when that
            // token is non-empty; otherwise it is skipped without notice.
            token = LoginManager2.getInstance().accessToken;
            if(!TextUtils.isEmpty(token)) {
                orderRequest.headers("access_token", token)
                orderRequest.cacheMode(CacheMode.VALID_FOR_TODAY)
                orderRequest.cacheTime(2)
                orderRequest.execute(jsonOrderCallback)
            }

            // 设备检查，只上报一次
            if (DeviceCheckConfig.enabled) {
                // The isAdd flag in the "device" preferences gates the check, and it is only read
                // here. DeviceCheckCallback is handed the same preferences object.
                val device = getSharedPreferences("device",Context.MODE_PRIVATE)
                val isAdd = device.getBoolean("isAdd",false)
                if(!isAdd){
                    GetRequest<Any>("https://android.device-check.example/api/check")
                        .params("device", AppInfoUtil.getDeviceId(this))
                        .execute(DeviceCheckCallback(this,device))
                }
            }
        }

        val fm = supportFragmentManager.beginTransaction()
        // The tag is HomeFragment's class name. The add below uses the same string, so later
        // lookups match.
        val fragment = supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name)
        // After a recreate, the fragment manager may already hold a HomeFragment under this tag.
        // Reusing it avoids a second copy in the container. Otherwise a new one is built only
        // while the field is still null.
        if (fragment == null || !(fragment is HomeFragment)) {
            if (homeFragment == null) {
                homeFragment = HomeFragment()
                homeFragment!!.setArguments(null)
            }
        } else {
            homeFragment = supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as? HomeFragment
        }

        // The isAdded check keeps the same instance from being added twice, which FragmentManager
        // rejects with an exception.
        if (homeFragment != null && !homeFragment!!.isAdded) fm.add(
            R.id.fl_fragment, homeFragment!!, HomeFragment::class.java.name
        )
        fm.commit()

        MobclickAgent.onEvent(this, "shouxiang_TAB", "看手相")

        // 默认选择手相
        rg_tab.check(R.id.rb_ksx)

        // The colour is applied about 300 ms later. The sleep runs on a background thread, and the
        // window change is posted back to the UI thread because window calls must run there.
        doAsync {
            Thread.sleep(300)
            runOnUiThread {
                applyStatusBarColor(R.color.ksx_home_status_color)
            }
        }
    }

    /**
     * 登录结果
     */
    private val loginReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Broadcasts with a null intent, no package name or another package's name are ignored.
        // Types 1 to 4 are login, exit, registration and change-message events; any other type
        // does nothing.
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) {
                return
            }
            val pkg = intent.getStringExtra("talvavan_login_pkg")
            val loginManager2 = LoginManager2.getInstance()
            if (!TextUtils.isEmpty(pkg) && pkg == context.packageName) {
                val type = intent.getIntExtra("talvavan_login_type", 0)
                if (type == 1) {
                    // 登录成功
                    loginManager2.isLoggedIn()
                    // After a login, the presenter syncs and then loads reports. The nullable cast
                    // lets a missing presenter skip both calls.
                    ToastHelper.getInstance().showText(context,
                        getString(R.string.ksx_login_success))
                    (presenter as ReportActionPresenter?)?.syncReports()
                    (presenter as ReportActionPresenter?)?.loadReports()
                } else if (type == 2) {
                    // 退出
                    val module = loginManager2.loginModule
                    // On exit, the login module's settings page opens when the module exists. The
                    // home list then reloads, provided the home fragment was built.
                    module?.openSettingsPage(context)
                    ToastHelper.getInstance().showText(context, getString(R.string.ksx_login_exit_success))
                    if(homeFragment != null) {
                        homeFragment!!.loadReports()
                    }
                } else if (type == 3) {
                    val phone = intent.getStringExtra("phone")
                    TextUtils.isEmpty(phone)
                    ToastHelper.getInstance().showText(context, getString(R.string.ksx_register_success))
                } else if (type == 4) {
                    ToastHelper.getInstance().showText(context, getString(R.string.ksx_change_message))
                }
            }
        }
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.ksx_activity_main
    }

    override fun onDeleteSuccess() {
    }

    override fun createView(): ReportView {
        return this
    }

    override fun showReport(reportData: ReportData?) {
    }

    override fun showOrder(orderBean: OrderBeanContent?) {
    }


    /**
     * Presenter callback after a sync. The home list reloads, and nothing happens if the home
     * fragment was never built.
     */
    override fun onSyncSuccess() {
        if(homeFragment != null) {
            homeFragment!!.loadReports()
        }
    }

    override fun initListener() {
        // The leaving tab is hidden and the target is shown, never replaced. Each fragment
        // therefore keeps its state, including the web page and its history.
        rg_tab.setOnCheckedChangeListener() { radioGroup, i ->
            if (i == R.id.rb_ksx) {
                val fmsPFamily = supportFragmentManager.beginTransaction()
                if (webFragment != null && webFragment!!.isAdded) {
                    fmsPFamily.hide(webFragment!!)
                }
                if (homeFragment != null) {
                    fmsPFamily.show(homeFragment!!)
                }
                fmsPFamily.commit()
                applyStatusBarColor(R.color.ksx_home_status_color)
                MobclickAgent.onEvent(this, "shouxiang_TAB", "看手相")
            } else if (i == R.id.rb_mlbg) {
                val fmsPFamily = supportFragmentManager.beginTransaction()
                if (homeFragment != null && homeFragment!!.isAdded) {
                    fmsPFamily.hide(homeFragment!!)
                }
                // The web fragment is built on the first selection only. Later selections,
                // including those after a recreate, find it by the tag "tabWebFragment1" and show
                // it.
                val fragment = supportFragmentManager.findFragmentByTag("tabWebFragment1")
                if (fragment == null || fragment !is WebBrowserFragment) {
                    if (webFragment == null) {
                        // The tab URL is read from the remote-config key ksx_tab1_url_gm, with the
                        // built-in string passed as the second argument.
                        val url = RemoteConfig.getInstance()
                            .getParamLegacy("ksx_tab1_url_gm", "https://hd.report-tab.example/cslist/index?channel=kjyx_app_gm_20600001366461_push")
                        val webparams = WebIntentParams()
                        webparams.setProductId("gm_shouxiangdashi")
                        webparams.setGmMode(true)
                        webparams.setShowTitle(true)
                        webparams.setAppAbbr("ksx")
                        webparams.setUrl(url)
                        webparams.setChannel("111111")
                        webparams.setPageMode(1)
                        webparams.setAppId("200")

                        val appinfo = App.getInstance().resources.getString(oms.mmc.fortunetelling.measuringtools.liba_base.R.string.app_name)
                        webparams.setTitle(appinfo)
                        webFragment = WebBrowserFragment()
                        val webbundle = Bundle()
                        // The params are stored as a Parcelable in the fragment's arguments, so
                        // they survive fragment recreation. The key must match the one the
                        // fragment reads.
                        webbundle.putParcelable("com_velviria_web_intent_params", webparams)
                        webFragment!!.arguments = webbundle
                        if (webFragment != null) fmsPFamily.add(R.id.fl_fragment, webFragment!!, "tabWebFragment1")
                    }
                } else {
                    webFragment = supportFragmentManager.findFragmentByTag("tabWebFragment1") as? WebBrowserFragment
                    if (webFragment != null) {
                        fmsPFamily.show(webFragment!!)
                    }
                }
                fmsPFamily.commit()
                MobclickAgent.onEvent(this, "minglibaogao_TAB", "命理报告")
                applyStatusBarColor(R.color.ksx_default_status_color)
            }
        }
    }

    override fun onBackPressed() {
        // On the web tab, the page handles back first, and a true result from the fragment means
        // it consumed the press. Otherwise both tabs fall through to the double-press exit. When
        // homeFragment is null, the home tab ignores back.
        when (rg_tab.checkedRadioButtonId) {
            R.id.rb_ksx -> {
                if (homeFragment != null) {
                    handleBackPress()
                }
            }
            R.id.rb_mlbg -> {
                // 先交给网页处理返回
                val isStatusWebView = webFragment != null && webFragment!!.onBackPressed()
                if (isStatusWebView) {
                    return
                } else {
                    handleBackPress()
                }
            }
        }
    }

    /**
     * A press more than 2000 ms after the last hint shows the hint and restarts the window; a
     * press within it closes the activity. For example, presses at t=0 and t=1500 exit, while at
     * t=0 and t=2500 the second only shows the hint again. The shared ToastHolder toast is reused
     * through setText, so repeated hints replace each other.
     */
    fun handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis()
            val backTitle = App.getInstance().resources.getString(R.string.ksx_back_again)
            val toast = ToastHolder.toast
            if (toast == null) {
                ToastHolder.toast = Toast.makeText(App.getInstance(), backTitle, Toast.LENGTH_SHORT)
            } else {
                toast.setText(backTitle)
            }
            ToastHolder.toast?.show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 设置状态栏颜色
     */
    fun applyStatusBarColor(colorResId: Int) {
        // Because the check is on the resource id, switching tabs back and forth only touches the
        // window when the id actually changes.
        if (statusBarColor != colorResId) {
            statusBarColor = colorResId

            // The theme-aware getColor exists from API 23. Earlier versions use the one-argument
            // form.
            val colorId: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                App.getInstance().resources.getColor(colorResId, App.getInstance().theme)
            } else {
                App.getInstance().resources.getColor(colorResId)
            }

            // 动态修改状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The translucent-status flag must be cleared and system-bar backgrounds enabled
                // for statusBarColor to take effect. That property exists only from API 21.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = colorId
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 生命周期结束的时候，结束后台任务
        GuideManager.getInstance()
        // Cancels queued task-runner work tagged "LoadLocalNetData".
        TaskRunner.getInstance().queue.cancel("LoadLocalNetData")
        // 关闭本地数据库
        synchronized(LaunchDataStore::class.java) {
            val store = LaunchDataStore.instance
            if (store != null) {
                val helper = store.dbHelper
                if (helper != null) {
                    helper.close()
                    LaunchDataStore.instance!!.dbHelper = null
                }
            }
        }
        // 解绑广播
        unregisterReceiver(loginReceiver)
    }

    // 网页选择文件、支付的结果交给网页 Fragment
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // webFragment is null when the web tab was never opened, and then only the base class sees
        // the result.
        webFragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * ClassProvider callers get the web pay activity class from here.
     */
    override fun getTargetClass(): Class<*>? {
        return GmWebPayActivity::class.java
    }
}
