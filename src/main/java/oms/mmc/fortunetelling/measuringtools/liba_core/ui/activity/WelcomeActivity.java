/*
 * Splash screen that hides the title bar, draws under a transparent status bar, may request a
 * splash ad, and after five seconds moves on to MainActivity. The ad is created only when the
 * remote config param ksx_is_open_splash_ad equals "true", and its listener receives this
 * activity. The delayed jump and the ad are both tied to this activity's lifetime, because
 * onDestroy releases the ad and cancels the pending jump.
 */
package oms.mmc.fortunetelling.measuringtools.liba_core.ui.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import ads.view.BaseAdView;
import ad.facebook.AdContainerView;
import app.mvp.BaseMvpActivity;
import app.mvp.BasePresenter;
import app.mvp.MvpView;
import app.config3.RemoteConfig;
import app.ui.report.base.ReportView;
import app.ui.report.impl.ReportPresenter;
import m.a.d.a.b.c.login.WelcomeAdListener;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import oms.mmc.fortunetelling.measuringtools.liba_core.bean.ReportData;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.OrderBeanContent;

import org.jetbrains.anko.internals.AnkoInternals;

public final class WelcomeActivity extends BaseMvpActivity implements ReportView {
    /**
     * If this is true when the delayed runnable fires, the jump to MainActivity is skipped.
     */
    public boolean adClosed;
    public AdContainerView adView;
    /**
     * Bound to the main looper so the runnable runs on the UI thread, where it starts an activity
     * and calls finish.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable jumpToMainRunnable = new Runnable() {

        @Override
        public final void run() {
            WelcomeActivity welcomeActivity = WelcomeActivity.this;
            if (!welcomeActivity.adClosed) {
                // finish follows the start so this splash is removed and Back from MainActivity
                // does not return to it.
                AnkoInternals.internalStartActivity(welcomeActivity, MainActivity.class, new Pair[0]);
                welcomeActivity.finish();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdContainerView adContainer = this.adView;
        if (adContainer != null) {
            adContainer.release();
        }
        // Removing the callback stops a pending jump from starting MainActivity after this
        // activity is gone, for example when the user leaves within the five seconds.
        this.handler.removeCallbacks(this.jumpToMainRunnable);
    }

    @Override
    public BasePresenter createPresenter() {
        return new ReportPresenter();
    }

    @Override
    public MvpView createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        setTitleBarVisible(false);
        int sdkInt = Build.VERSION.SDK_INT;
        Window window = getWindow();
        // Transparent status bar with content laid out behind it
        if (sdkInt >= 21) {
            window.clearFlags(67108864);
            window.getDecorView().setSystemUiVisibility(1280);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(0);
        } else {
            window.setFlags(67108864, 67108864);
        }
        // The default "false" means a missing config value shows no ad, and any value other than
        // exactly "true" also skips it.
        if (!!Intrinsics.areEqual("true", RemoteConfig.getInstance().getParam("ksx_is_open_splash_ad", "false"))) {
            AdContainerView adContainer = new AdContainerView(this);
            this.adView = adContainer;
            adContainer.setIsAutoShow(true);
            BaseAdView baseView = this.adView;
            Intrinsics.checkNotNull(baseView);
            baseView.setCodeIds("ADMOB_SPLASH_AD_UNIT_ID", "FACEBOOK_SPLASH_PLACEMENT_ID");
            baseView.setOnAdViewListener(new WelcomeAdListener(this));
            AdContainerView adContainer2 = this.adView;
            if (adContainer2 != null) {
                adContainer2.startRequests();
            }
        }
        // The timer starts whether or not an ad was requested, so the runnable fires 5000 ms after
        // initView.
        this.handler.postDelayed(this.jumpToMainRunnable, 5000L);
    }

    @Override
    public void onDeleteSuccess() {
    }

    @Override
    public void onSyncSuccess() {
    }

    @Override
    public void showOrder(OrderBeanContent orderBeanContent) {
    }

    @Override
    public void showReport(ReportData reportData) {
    }
}
