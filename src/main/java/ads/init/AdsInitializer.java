/*
 * Sets up the Facebook and Google ad SDKs and keeps a list of live activities. getInstance lazily
 * creates one shared instance. init starts Facebook's SDK first, then drives the Google settings
 * object under its lock, and finally registers ActivityTracker, which adds each created activity
 * to ActivityRecordManager's list and removes it when destroyed. init casts its context to
 * Application, so it must get the application context or the cast fails.
 */
package ads.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.facebook.ads.AudienceNetworkAds;

import g.e.b.b.g.a.bi2;
import g.e.b.b.g.a.ck;
import g.e.b.b.g.a.dj2;
import g.e.b.b.g.a.fj2;
import g.e.b.b.g.a.ij2;
import g.e.b.b.g.a.ja;
import g.e.b.b.g.a.k0;
import g.e.b.b.g.a.pa;
import g.e.b.b.g.a.rg2;
import g.e.b.b.g.a.x;

import ads.log.AdLog;

import oms.mmc.gmad.ActivityRecordManager;

/**
 * 描述：初始化广告
 */
public final class AdsInitializer {

    public static AdsInitializer instance;
    /**
     * Always null, since nothing here assigns it.
     */
    public static final AdsInitializer empty = null;

    public static final Object LOCK = new Object();

    /**
     * 单例
     *
     * @return AdsInitializer
     */
    public static final AdsInitializer getInstance() {
        // The first check skips locking once the instance exists. The second, under LOCK, keeps
        // two racing first calls from each creating one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AdsInitializer();
                }
            }
        }

        return instance;
    }


    /**
     * 初始化广告
     *
     * @param ctx Context
     */
    public final void init(Context ctx) {
        // add Facebook SDK
        AudienceNetworkAds.initialize(ctx);

        // add Google SDK
        NoOpInitListener listener = NoOpInitListener.INSTANCE;
        dj2 settingManager = dj2.f();
        // If d is already set, the listener is only queued on a_4. Else, if e is set, a() is
        // called and the listener is not queued. Otherwise d is set before any other work, so
        // later calls take the first branch.
        synchronized (settingManager.b) {
            if (settingManager.d) {
                dj2.f().a_4.add(listener);
            } else if (settingManager.e) {
                settingManager.a();
            } else {
                settingManager.d = true;
                dj2.f().a_4.add(listener);
                try {
                    if (ja.b == null) {
                        ja.b = new ja();
                    }
                    ja.b.a(ctx, null);
                    settingManager.e(ctx);
                    settingManager.c.I3(settingManager.new a(null));
                    settingManager.c.R5(new pa());
                    settingManager.c.initialize();
                    bi2 service = settingManager.c;
                    Runnable runnable = () -> settingManager.b(ctx);
                    service.A3(null, new g.e.b.b.e.b<>(runnable));
                    k0.a(ctx);
                    x<Boolean> flag = k0.R2;
                    // This branch runs only when the R2 flag reads false and c() does not end in
                    // "0". It then stores an ij2 and posts fj2 with the listener to ck.b.
                    if (!rg2.j.f.a(flag).booleanValue() && !settingManager.c().endsWith("0")) {
                        g.e.b.b.d.l.m.a.y3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.h = new ij2(settingManager);
                        ck.b.post(new fj2(settingManager, listener));
                    }
                } catch (RemoteException e) {
                    // A RemoteException is logged and swallowed with d still set, so later init
                    // calls only queue their listener.
                    g.e.b.b.d.l.m.a.k3("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        // activity record
        ((Application) ctx).registerActivityLifecycleCallbacks(new ActivityTracker());
    }


    public final void setDebug(boolean isDebug) {
        // Static, so it switches logging for the whole process.
        AdLog.debug = isDebug;
    }


    /**
     * 描述：记录activity
     */
    public static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityPaused(Activity p0) {
        }

        @Override
        public void onActivityStarted(Activity p0) {

        }

        @Override
        public void onActivityDestroyed(Activity p0) {
            ActivityRecordManager manager = ActivityRecordManager.Companion.getInstance();
            manager.activities.remove(p0);
        }

        @Override
        public void onActivitySaveInstanceState(Activity p0, Bundle p1) {
        }

        @Override
        public void onActivityStopped(Activity p0) {
        }

        @Override
        public void onActivityCreated(Activity p0, Bundle p1) {
            // Appending at creation keeps the list in creation order, so its last element is the
            // newest activity not yet destroyed.
            ActivityRecordManager manager = ActivityRecordManager.Companion.getInstance();
            manager.activities.add(p0);
        }

        @Override
        public void onActivityResumed(Activity p0) {

        }
    }

    /**
     * 描述：Google广告初始化完成回调
     */
    public static final class NoOpInitListener implements g.e.b.b.a.x.b {

        public static final NoOpInitListener INSTANCE;

        @Override
        public final void a(g.e.b.b.a.x.a it) {
        }

        static {
            NoOpInitListener listener = new NoOpInitListener();
            INSTANCE = listener;
        }
    }
}
