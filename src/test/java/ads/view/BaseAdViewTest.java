/*
 * Robolectric tests of how ad views build their request order from remote config. Each view reads
 * the list for its own place and falls back to defaultSetting when that list is missing. It maps
 * network names to its own type codes and orders them by a weighted random draw. The configs are
 * set through AdTests before getRequestList is called.
 */
package ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import ad.facebook.AdContainerView;
import oms.mmc.gmad.adview.card.NativeAdView;
import testsupport.AdTests;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseAdViewTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = AdTests.activityWithNoRemoteConfig();
    }

    @Test
    public void eachPlaceReadsItsOwnWeightsAndMapsTheNetworksToItsTypes() {
        // defaultSetting names google and facebook, and feed adds baidu. The card view reads feed,
        // while the full-screen view reads defaultSetting.
        AdTests.remoteConfigJson("{\"defaultSetting\":[{\"type\":\"google\",\"percent\":50},{\"type\":\"facebook\",\"percent\":50}],"
                + "\"feed\":[{\"type\":\"facebook\",\"percent\":10},{\"type\":\"baidu\",\"percent\":10},{\"type\":\"google\",\"percent\":10}]}");
        NativeAdView card = new NativeAdView(activity, Robolectric.buildAttributeSet().build());
        List<Integer> feed = card.getRequestList();
        assertEquals(3, feed.size());
        // The card maps google to 10, facebook to 11 and baidu to -1. containsAll checks
        // membership only, because the order is drawn at random.
        assertTrue(feed.containsAll(List.of(10, 11, -1)));

        // No "fullScreen" list: the full-screen view falls back to "defaultSetting".
        List<Integer> fullScreen = new AdContainerView(activity).getRequestList();
        assertEquals(2, fullScreen.size());
        // In the full-screen view google is 0 and facebook 1, so the same network gets a different
        // code in each view.
        assertTrue(fullScreen.containsAll(List.of(0, 1)));
    }

    @Test
    public void theFirstRequestIsDrawnByPercent() {
        // No config is set in this test, so the card falls back to its built-in weights.
        NativeAdView card = new NativeAdView(activity, Robolectric.buildAttributeSet().build());
        // The built-in weights: google 30, facebook 70 (a draw of 0..29 out of 0..99 picks google).
        int googleFirst = 0;
        for (int i = 0; i < 2000; i++) {
            List<Integer> list = card.getRequestList();
            assertEquals(2, list.size());
            if (list.get(0) == 10) {
                googleFirst++;
            }
        }
        // At a 30% chance over 2000 draws the expected count is 600. The window of 500 to 750
        // leaves room for chance while still catching a fixed or reversed order.
        assertTrue("google first " + googleFirst, googleFirst > 500 && googleFirst < 750);

        // The config is changed after the card was built, so getRequestList must read it again on
        // each call. These weights also do not sum to 100.
        AdTests.remoteConfigJson("{\"feed\":[{\"type\":\"google\",\"percent\":1},{\"type\":\"facebook\",\"percent\":1000}]}");
        int facebookFirst = 0;
        for (int i = 0; i < 200; i++) {
            if (card.getRequestList().get(0) == 11) {
                facebookFirst++;
            }
        }
        // With weights of 1 against 1000, facebook is expected first in more than 190 of 200
        // draws.
        assertTrue("facebook first " + facebookFirst, facebookFirst > 190);
    }
}
