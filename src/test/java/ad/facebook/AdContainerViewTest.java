/*
 * Robolectric test of the full-screen splash ad container when no remote config exists. It wires a
 * listener that records each callback as a string, starts the requests and waits for the first
 * event. It then checks that the only outcome is a single failure and that the host activity stays
 * open.
 */
package ad.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ads.view.AdInfo;
import ads.view.BaseAdView;
import testsupport.AdTests;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdContainerViewTest {

    @Test
    public void theSplashAdEndsQuietlyWhenNoAdCanBeHad() {
        Activity activity = AdTests.activityWithNoRemoteConfig();
        List<String> events = new ArrayList<>();

        AdContainerView splash = new AdContainerView(activity);
        // With auto-show on, a loaded ad would show at once and add "show". The assertion below
        // expects none.
        splash.setIsAutoShow(true);
        splash.setCodeIds("ADMOB_SPLASH_AD_UNIT_ID", "FACEBOOK_SPLASH_PLACEMENT_ID");
        splash.setOnAdViewListener(new BaseAdView.AdViewListener() {
            @Override
            public void onAdShow(AdInfo adInfo) {
                events.add("show");
            }

            @Override
            public void onAdFailed(int failedCount) {
                events.add("failed " + failedCount);
            }

            @Override
            public void onCloseAd() {
                events.add("close");
            }
        });
        splash.startRequests();
        // The callbacks may come later than startRequests returns, so the list is polled until it
        // has an entry.
        Wait.until(() -> !events.isEmpty());

        // Only the Google interstitial exists for the full screen: one request, one failure.
        assertEquals(List.of("failed 1"), events);
        // Type 0 is the full-screen view's code for google, the same mapping BaseAdViewTest checks
        // through defaultSetting.
        assertEquals(0, splash.getMRequestAdList().get(0).getAdType());
        // A failed splash request must not close the activity that hosts it.
        assertFalse(activity.isFinishing());
        splash.release();
    }
}
