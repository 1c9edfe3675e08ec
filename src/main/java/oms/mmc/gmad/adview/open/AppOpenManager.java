/*
 * Holds one app-open ad and tries to show it each time the whole process comes to the foreground.
 * The constructor registers for activity callbacks, which keep currentActivity on the latest
 * started or resumed activity. It also registers for process lifecycle events, whose ON_START
 * reaches onStart through AppOpenManager_LifecycleAdapter. onStart shows the held ad when the
 * static isShowingAd is false and isAdValid holds; otherwise it calls loadAd.
 */
package oms.mmc.gmad.adview.open;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.internal.ads.zzvs;
import com.google.android.gms.internal.ads.zzvx;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import g.e.b.b.a.u.a;
import g.e.b.b.d.l.k_2;
import g.e.b.b.e.b;
import g.e.b.b.g.a.aj2;
import g.e.b.b.g.a.bc2;
import g.e.b.b.g.a.dc2;
import g.e.b.b.g.a.fg2;
import g.e.b.b.g.a.ih2;
import g.e.b.b.g.a.lg2;
import g.e.b.b.g.a.pa;
import g.e.b.b.g.a.rg2;
import g.e.b.b.g.a.yf2;
import g.e.b.b.g.a.zi2;

import java.util.Date;
import java.util.Objects;

import ads.openad.AppOpenCallback;

// 定义开屏广告管理类
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public static boolean isShowingAd = false; // 是否正在显示广告
    public a appOpenAd = null; // 开屏广告对象
    public a.a_2 loadCallback; // 加载开屏广告的回调
    public Activity currentActivity; // 当前Activity
    public long loadTimeMillis; // 广告加载时间
    public final Application application;

    /** Follows the application's activities, and asks for an ad each time the process comes to the foreground. */
    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner sends ON_START when the process's first activity starts, including
        // after the app was in the background, and not for every activity. So the ad is not tried
        // on each screen change.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /** Request an ad. */
    public void loadAd(){
        // 如果广告已经是有效的，则不需要重新加载
        if(isAdValid()) {
            return;
        }

        // 开屏广告加载回调
        loadCallback = new a.a_2() {};

        // 请求广告并加载
        zi2 builder = new zi2();
        builder.d.add("TEST_DEVICE_ID_PLACEHOLDER");
        aj2 request = new aj2(builder);
        a.a_2 callback = loadCallback;
        k_2.i(application, "Context cannot be null.");
        k_2.i("", "adUnitId cannot be null.");
        pa adapterCreator = new pa();
        try {
            zzvs adSize = zzvs.Q();
            fg2 clientFactory = rg2.j.b;
            Objects.requireNonNull(clientFactory);
            ih2 adManager = (ih2) new lg2(clientFactory, application, adSize, "", adapterCreator).b(application, false);
            adManager.r5(new zzvx(1));
            // The load callback, wrapped in bc2, is handed over through U1 before P4 sends the
            // request.
            adManager.U1(new bc2(callback, ""));
            adManager.P4(yf2.a(application, request));
        } catch (RemoteException e) {
            g.e.b.b.d.l.m.a.s3("#007 Could not call remote method.", e);
        }
    }

    /** Check if ad exists and can be shown. */
    public boolean isAdValid() {
        // Example: 3 h 59 min after loadTimeMillis the ad counts as valid if one is held, but at 4
        // h (14,400,000 ms) it does not. While loadTimeMillis is still 0, the difference is the
        // full current epoch time, so the check always fails.
        long dateDifference = (new Date()).getTime() - this.loadTimeMillis;
        long numMilliSecondsPerHour = 3600000;
        return appOpenAd != null && (dateDifference < (numMilliSecondsPerHour * 4)); // 广告在4小时内是有效的
    }


    /** Shows the cached ad on start if possible, otherwise requests a new one. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!isShowingAd && isAdValid()) {
            Log.d("AppOpenManager", "Will show ad.");

            AppOpenCallback fullScreenContentCallback =
                    new AppOpenCallback(AppOpenManager.this);
            a ad = this.appOpenAd;
            Activity activity = this.currentActivity;
            // The held ad is cast to dc2 to reach its callback holder b and delegate a. The
            // full-screen callback is set on b before the show call.
            dc2 openAd = (dc2) ad;
            openAd.b.a = fullScreenContentCallback;
            // With no current activity, for example after onActivityDestroyed cleared it, only a
            // warning is logged and the show goes ahead with a null activity.
            if (activity == null) {
                g.e.b.b.d.l.m.a.A3("The activity for show is null, will proceed with show using the context provided when loading the ad.");
            }
            try {
                openAd.a.b2(new b<>(activity), openAd.b);
            } catch (RemoteException e) {
                g.e.b.b.d.l.m.a.s3("#007 Could not call remote method.", e);
            }
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
        Log.d("AppOpenManager", "onStart");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /** ActivityLifecycleCallback methods. */
    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed overwrite this field, so it holds the activity brought up most
        // recently.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, even one other than currentActivity. It stays
        // null until the next start or resume sets it again.
        currentActivity = null;
    }
}
