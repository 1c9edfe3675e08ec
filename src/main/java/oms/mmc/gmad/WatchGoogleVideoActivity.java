/*
 * Loads and plays one rewarded video, then finishes; it returns RESULT_OK to the caller only when
 * the chosen reward condition was met. Intent extras pick the ad unit, whether the reward needs
 * the full video (isCompleteReward, default true) or only the reward callback, and whether the
 * screen closes by itself (isAutoClose, default false). Each call on the rewarded ad is made under
 * its lock object c, and only while its delegate a is set; a RemoteException is logged, not
 * thrown. Listener callbacks set the rewarded and videoCompleted flags, and the delayed finishes
 * read them.
 */
package oms.mmc.gmad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.internal.ads.zzava;
import com.google.android.gms.internal.ads.zzvl;

import g.e.b.b.a.c0.b;
import g.e.b.b.d.l.m.a;
import g.e.b.b.g.a.aj2;
import g.e.b.b.g.a.dj2;
import g.e.b.b.g.a.hg;
import g.e.b.b.g.a.og;
import g.e.b.b.g.a.qg;
import g.e.b.b.g.a.rg;
import g.e.b.b.g.a.yf2;
import g.e.b.b.g.a.zi2;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class WatchGoogleVideoActivity extends Activity implements b {
    public boolean isAutoClose;
    public boolean videoCompleted;
    public boolean rewarded;
    public rg rewardedVideoAd;
    public HashMap _$_findViewCache;

    public String videoUnitId = "ca-app-pub-3940256099942544/5224354917";

    public boolean isCompleteReward = true;

    public final Handler handler = new Handler();

    /**
     * -1 is Activity.RESULT_OK. Each success path in this class ends here or repeats these same
     * two calls.
     */
    public static final void finishWithResult(WatchGoogleVideoActivity activity) {
        activity.setResult(-1);
        activity.finish();
    }

    /**
     * Caches looked-up views by id. A view that is not found is stored as null, and a null hit
     * counts as a miss, so it is looked up again on the next call.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(viewId);
        this._$_findViewCache.put(Integer.valueOf(viewId), findViewById);
        return findViewById;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.gmlib_activity_watch_reward_video);

        // If the extra is present but null, String.valueOf turns it into the string "null".
        // Without the extra, the default unit id stays.
        if (getIntent().hasExtra("videoUnitId")) {
            String stringExtra = getIntent().getStringExtra("videoUnitId");
            this.videoUnitId = String.valueOf(stringExtra);
        }

        this.isCompleteReward = getIntent().getBooleanExtra("isCompleteReward", true);
        this.isAutoClose = getIntent().getBooleanExtra("isAutoClose", false);

        // A null ad makes Intrinsics.throwNpe throw a NullPointerException, so onCreate stops here
        // and nothing is registered or loaded.
        rg rewardedAd = dj2.f().b(this);
        this.rewardedVideoAd = rewardedAd;
        if (rewardedAd == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Register this activity as the ad listener
        synchronized (rewardedAd.c) {
            // The activity is stored in the listener wrapper under the same lock that every later
            // call uses. If delegate a is null, only this field is set and h0 is not called.
            qg listenerWrapper = rewardedAd.d;
            listenerWrapper.a = this;
            hg delegate = rewardedAd.a;
            if (delegate != null) {
                try {
                    delegate.h0(listenerWrapper);
                } catch (RemoteException e) {
                    a.s3("#007 Could not call remote method.", e);
                }
            }
        }

        // Load the rewarded video
        rg loadingAd = this.rewardedVideoAd;
        // This runs after registration, so the wrapper already holds the activity when the load
        // request goes out.
        if (loadingAd != null) {
            String unitId = this.videoUnitId;
            zi2 builder = new zi2();
            builder.d.add("TEST_DEVICE_ID_PLACEHOLDER");
            aj2 request = new aj2(builder);
            synchronized (loadingAd.c) {
                hg delegate = loadingAd.a;
                if (delegate != null) {
                    try {
                        // The request parcel is built from the ad's field b and the request, then
                        // sent through P1 together with the unit id chosen above.
                        zzvl requestParcel = yf2.a(loadingAd.b, request);
                        delegate.P1(new zzava(requestParcel, unitId));
                    } catch (RemoteException e) {
                        a.s3("#007 Could not call remote method.", e);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        rg rewardedAd = this.rewardedVideoAd;
        if (rewardedAd != null) {
            synchronized (rewardedAd.c) {
                // The wrapper's reference to this activity is cleared before p6 and before
                // super.onDestroy, so the wrapper no longer points at a destroyed activity.
                rewardedAd.d.a = null;
                if (rewardedAd.a != null) {
                    try {
                        rewardedAd.a.p6(new g.e.b.b.e.b<>(this));
                    } catch (RemoteException e) {
                        a.s3("#007 Could not call remote method.", e);
                    }
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        rg rewardedAd = this.rewardedVideoAd;
        if (rewardedAd != null) {
            synchronized (rewardedAd.c) {
                if (rewardedAd.a != null) {
                    try {
                        // Forwarded under the same lock and before super.onPause, and onResume
                        // does the same. If there is no delegate, the call is silently skipped.
                        rewardedAd.a.Z4(new g.e.b.b.e.b<>(this));
                    } catch (RemoteException e) {
                        a.s3("#007 Could not call remote method.", e);
                    }
                }
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        rg rewardedAd = this.rewardedVideoAd;
        if (rewardedAd != null) {
            synchronized (rewardedAd.c) {
                if (rewardedAd.a != null) {
                    try {
                        rewardedAd.a.h4(new g.e.b.b.e.b<>(this));
                    } catch (RemoteException e) {
                        a.s3("#007 Could not call remote method.", e);
                    }
                }
            }
        }
        super.onResume();
    }

    @Override
    public void u0() {
    }

    @Override
    public void y0() {
        // Hides both loading views (8 is View.GONE), then asks the delegate to show the video.
        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.WatchVideo_progressBar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "WatchVideo_progressBar");
        progressBar.setVisibility(8);
        TextView textView = (TextView) _$_findCachedViewById(R.id.WatchVideo_tvLoadTip);
        Intrinsics.checkExpressionValueIsNotNull(textView, "WatchVideo_tvLoadTip");
        textView.setVisibility(8);
        rg rewardedAd = this.rewardedVideoAd;
        if (rewardedAd != null) {
            synchronized (rewardedAd.c) {
                if (rewardedAd.a != null) {
                    try {
                        rewardedAd.a.show();
                    } catch (RemoteException e) {
                        a.s3("#007 Could not call remote method.", e);
                    }
                }
            }
        }
    }

    @Override
    public void z0(og ogVar) {
        this.rewarded = true;
        // Example: with isAutoClose true and isCompleteReward false, the activity finishes with
        // RESULT_OK 500 ms after this reward callback. With isCompleteReward true, only
        // onRewardedVideoCompleted closes it automatically.
        if (this.isAutoClose && !this.isCompleteReward) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    WatchGoogleVideoActivity.finishWithResult(WatchGoogleVideoActivity.this);
                }
            }, 500);
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        this.videoCompleted = true;
        // Mirror of z0 for full-video mode: only isAutoClose true together with isCompleteReward
        // true schedules the finish here.
        if (this.isAutoClose && this.isCompleteReward) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    WatchGoogleVideoActivity.finishWithResult(WatchGoogleVideoActivity.this);
                }
            }, 500);
        }
    }

    @Override
    public void B() {
    }

    @Override
    public void X(int errorCode) {
        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.WatchVideo_progressBar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "WatchVideo_progressBar");
        progressBar.setVisibility(8);
        TextView textView = (TextView) _$_findCachedViewById(R.id.WatchVideo_tvLoadTip);
        Intrinsics.checkExpressionValueIsNotNull(textView, "WatchVideo_tvLoadTip");
        // The progress bar is hidden, but the tip stays visible showing the failure text. The
        // activity stays open, and errorCode is not used.
        textView.setText(getResources().getString(R.string.video_load_fail));
    }

    @Override
    public void a0() {
    }

    @Override
    public void t0() {
        // After 500 ms, RESULT_OK is set only if the flag for the current mode is true:
        // videoCompleted when isCompleteReward is true, rewarded otherwise. Example:
        // isCompleteReward true, rewarded true and videoCompleted false falls through to a plain
        // finish, which leaves the default canceled result.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (WatchGoogleVideoActivity.this.isCompleteReward) {
                    if (WatchGoogleVideoActivity.this.videoCompleted) {
                        WatchGoogleVideoActivity.this.setResult(-1);
                        WatchGoogleVideoActivity.this.finish();
                        return;
                    }
                } else if (WatchGoogleVideoActivity.this.rewarded) {
                    WatchGoogleVideoActivity.this.setResult(-1);
                    WatchGoogleVideoActivity.this.finish();
                    return;
                }
                WatchGoogleVideoActivity.this.finish();
            }
        }, 500);
    }
}
