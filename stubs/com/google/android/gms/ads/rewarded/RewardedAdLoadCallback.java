/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served). It never
 * delivers an ad: a load reports "no fill" (code 3) through the failure callback, later on the
 * main thread.
 * RewardedAdLoadCallback.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(LoadAdError error) {
    }
}
