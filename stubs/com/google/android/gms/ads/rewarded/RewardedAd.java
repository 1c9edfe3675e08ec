/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served). It never
 * delivers an ad: a load reports "no fill" (code 3) through the failure callback, later on the
 * main thread.
 * RewardedAd: never loaded, so show() reports that it cannot show.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String adUnitId;

    public RewardedAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        MAIN.post(() -> callback.onRewardedAdFailedToLoad(new LoadAdError(3, "No fill.")));
    }

    public boolean isLoaded() {
        return false;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        MAIN.post(() -> callback.onRewardedAdFailedToShow(new AdError(4, "The ad is not ready.")));
    }
}
