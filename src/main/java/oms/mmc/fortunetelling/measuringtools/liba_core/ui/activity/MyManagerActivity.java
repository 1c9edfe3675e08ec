/*
 * Shows the user's account page. onStart fills the avatar and name from the login singleton each
 * time the screen becomes visible, and initListener wires four rows to actions and writes the
 * version label. The login, order, charm and service rows each log an analytics event before
 * acting. They then open a login-module page, start OrderManagerActivity, launch
 * WebBrowserActivity with fixed web parameters, or hand the user info to Iterators.r0. Views are
 * fetched through findCachedView, which keeps an id-to-view map so repeated lookups skip the view
 * tree; createPresenter supplies a no-op presenter, so no presenter work happens here.
 */
package oms.mmc.fortunetelling.measuringtools.liba_core.ui.activity;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.main.App;
import app.mvp.BaseMvpActivity;
import app.mvp.BasePresenter;
import app.mvp.MvpView;
import app.ui.report.impl.NoopReportPresenter;
import app.support.DebouncedClickListener;

import app.support.Iterators;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Objects;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import login.module.LoginModule;
import login.module.LoginManager2;

import l.image.ImageManager;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.fortunetelling.measuringtools.liba_core.R;
import oms.mmc.web.WebIntentParams;

import org.jetbrains.anko.internals.AnkoInternals;

public final class MyManagerActivity extends BaseMvpActivity implements MvpView {
    /**
     * Id-to-view map used only by findCachedView; it stays null until the first lookup creates it.
     */
    public HashMap viewCache;

    @Override
    public BasePresenter createPresenter() {
        return new NoopReportPresenter();
    }

    @Override
    public MvpView createView() {
        return this;
    }

    /** Looks up a view by id, caching the result. */
    public View findCachedView(int id) {
        // The map is created lazily on the first lookup, so nothing needs to initialise it before
        // the views are used.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A missing view is stored as null, and get returns null for it as well, so every later
        // call for that id searches the view tree again instead of hitting the cache.
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(id, findViewById);
        return findViewById;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ksx_activity_my_manager;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        ((RelativeLayout) findCachedView(R.id.rl_login)).setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onDebouncedClick(View view) {
                // Each row logs an event with the activity as context, an event id and a label
                // before doing its own work.
                MobclickAgent.onEvent(MyManagerActivity.this, "login", "登录保存资料");
                LoginManager2 instance = LoginManager2.getInstance();
                // The check throws if getInstance returns null, so a missing login singleton fails
                // here rather than at the field read that follows.
                Intrinsics.checkNotNullExpressionValue(instance, "LoginMsgHandler.getMsgHandler()");
                // Login state is read at click time: a logged-in user is sent to the VIP page with
                // false as the second argument, and anyone else goes to the settings page; the
                // return keeps the two branches exclusive.
                if (instance.isLoggedIn()) {
                    LoginManager2 instance2 = LoginManager2.getInstance();
                    Intrinsics.checkNotNullExpressionValue(instance2, "LoginMsgHandler.getMsgHandler()");
                    LoginModule loginModule = instance2.loginModule;
                    MyManagerActivity myManagerActivity = MyManagerActivity.this;
                    Objects.requireNonNull(myManagerActivity);
                    loginModule.openVipPage(myManagerActivity, false);
                    return;
                }
                LoginManager2 instance3 = LoginManager2.getInstance();
                Intrinsics.checkNotNullExpressionValue(instance3, "LoginMsgHandler.getMsgHandler()");
                LoginModule loginModule2 = instance3.loginModule;
                MyManagerActivity myManagerActivity2 = MyManagerActivity.this;
                Objects.requireNonNull(myManagerActivity2);
                loginModule2.openSettingsPage(myManagerActivity2);
            }
        });
        ((LinearLayout) findCachedView(R.id.ll_sx)).setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onDebouncedClick(View view) {
                MobclickAgent.onEvent(MyManagerActivity.this, "shouxiangolder", "手相订单");
                AnkoInternals.internalStartActivity(MyManagerActivity.this, OrderManagerActivity.class, new Pair[0]);
            }
        });
        ((LinearLayout) findCachedView(R.id.ll_dade)).setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onDebouncedClick(View view) {
                MobclickAgent.onEvent(MyManagerActivity.this, "mydade", "我的大德符咒");
                MyManagerActivity myManagerActivity = MyManagerActivity.this;
                Objects.requireNonNull(myManagerActivity);
                // Every web parameter is a fixed value except the title, which is read at run time
                // from the base module's app_name string through the App singleton's resources.
                Intrinsics.checkNotNullParameter("https://touch.portal.example/tools/fuzhou?channel=android_kanshouxiang_cn&nologin=1&norecom=1", "url");
                WebIntentParams params = new WebIntentParams();
                params.setProductId("gm_shouxiangdashi");
                params.setGmMode(true);
                params.setShowTitle(true);
                params.setAppAbbr("ksx");
                params.setUrl("https://touch.portal.example/tools/fuzhou?channel=android_kanshouxiang_cn&nologin=1&norecom=1");
                params.setChannel("111111");
                params.setPageMode(1);
                params.setAppId("200");
                int appNameRes = oms.mmc.fortunetelling.measuringtools.liba_base.R.string.app_name;
                String appName = App.getInstance().getResources().getString(appNameRes);
                Intrinsics.checkNotNullExpressionValue(appName, "KsxBaseApplication.insta\u2026esources.getString(resId)");
                params.setTitle(appName);
                WebBrowserActivity.start(myManagerActivity, params);
            }
        });
        ((LinearLayout) findCachedView(R.id.ll_service)).setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onDebouncedClick(View view) {
                MobclickAgent.onEvent(MyManagerActivity.this, "kefu", "客服");
                LoginManager2 instance = LoginManager2.getInstance();
                Intrinsics.checkNotNullExpressionValue(instance, "LoginMsgHandler.getMsgHandler()");
                // The user info is read from the login singleton at click time, so it may differ
                // from what onStart last displayed.
                Iterators.r0(MyManagerActivity.this, instance.userInfo);
            }
        });
        // The version label is set once here, not in initView: a versionName of "1.2.0" gives
        // "V1.2.0", and a null PackageInfo gives "VUnknown".
        TextView textView = (TextView) findCachedView(R.id.tv_version);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_version");
        StringBuilder sb = new StringBuilder();
        sb.append("V");
        PackageInfo packageInfo = k.a.g1.AppInfoUtil.getPackageInfo(this);
        sb.append(packageInfo == null ? "Unknown" : packageInfo.versionName);
        textView.setText(sb.toString());
    }

    @Override
    public void initView() {
        setTitle(R.string.ksx_my_manager);
    }

    @Override
    public void onStart() {
        String str;
        // Runs on every start, so the header picks up login changes made on pages opened from this
        // screen once the user returns.
        super.onStart();
        LoginManager2 instance = LoginManager2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "LoginMsgHandler.getMsgHandler()");
        boolean isLoggedIn = instance.isLoggedIn();
        LoginManager2 instance2 = LoginManager2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance2, "LoginMsgHandler.getMsgHandler()");
        TalvavanUserInFo talvavanUserInFo = instance2.userInfo;
        TextView textView;
        // Only a logged-in user with non-null info gets the avatar and nickname; a logged-in user
        // whose info is null falls to the guest branch with the default head image and the
        // not-logged-in text.
        if (isLoggedIn && talvavanUserInFo != null) {
            ImageManager imageManager = ImageManager.Singleton.instance;
            String avatar = talvavanUserInFo.getAvatar();
            ImageView imageView = (ImageView) findCachedView(R.id.iv_icon);
            // If the image manager reports the context invalid, no load starts and the icon keeps
            // what it showed before; otherwise ksx_my_head is the placeholder for the rounded
            // load.
            if (!imageManager.isContextInvalid(this)) {
                imageManager.getImageLoader().loadUrlImageToRound(this, imageView, avatar, R.drawable.ksx_my_head);
            }
            textView = (TextView) findCachedView(R.id.tv_name);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_name");
            str = talvavanUserInFo.getNickName();
        } else {
            ((ImageView) findCachedView(R.id.iv_icon)).setImageResource(R.drawable.ksx_my_head);
            textView = (TextView) findCachedView(R.id.tv_name);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_name");
            str = getString(R.string.ksx_no_login);
        }
        textView.setText(str);
    }
}
