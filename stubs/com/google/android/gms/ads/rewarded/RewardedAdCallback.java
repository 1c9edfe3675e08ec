/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served). It never
 * delivers an ad: a load reports "no fill" (code 3) through the failure callback, later on the
 * main thread.
 * RewardedAdCallback: what happens while a rewarded ad shows.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdFailedToShow(AdError error) {
    }
}
