/*
 * Controls leaving the welcome screen around a start-up ad: showing the ad cancels the pending
 * jump to the main screen, and closing it starts MainActivity and finishes the welcome activity.
 */
package m.a.d.a.b.c.login;

import kotlin.Pair;

import ads.view.AdInfo;
import ads.view.BaseAdView;

import org.jetbrains.anko.internals.AnkoInternals;

import oms.mmc.fortunetelling.measuringtools.liba_core.ui.activity.MainActivity;
import oms.mmc.fortunetelling.measuringtools.liba_core.ui.activity.WelcomeActivity;

public final class WelcomeAdListener extends BaseAdView.AdViewListener {
    public final WelcomeActivity activity;

    @Override
    public void onAdShow(AdInfo adInfo) {
        super.onAdShow(adInfo);
        this.activity.adClosed = true;
        // Removing jumpToMainRunnable from the handler stops the timed jump, so the ad stays up
        // until it is closed.
        this.activity.handler.removeCallbacks(this.activity.jumpToMainRunnable);
    }

    @Override
    public void onCloseAd() {
        super.onCloseAd();
        WelcomeActivity welcomeActivity = this.activity;
        welcomeActivity.adClosed = false;
        AnkoInternals.internalStartActivity(welcomeActivity, MainActivity.class, new Pair[0]);
        // finish removes the welcome screen from the back stack, so pressing back from the main
        // screen does not return to it.
        this.activity.finish();
    }

    public WelcomeAdListener(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }
}
