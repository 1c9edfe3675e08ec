/*
 * Robolectric tests of NativeAdView, built with auto-load on and with a Google and a Facebook unit
 * id, on an activity from AdTests that has no remote config. When both networks fail, the card
 * reports a single failure with count 2 and adds no child view. A click on an ad stores its type
 * in the gmad_sp_info preferences, and later cards request that type last. A remote feed list
 * naming only an unknown type leaves the request list empty.
 */
package oms.mmc.gmad.adview.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ads.view.AdInfo;
import ads.view.BaseAdView;
import oms.mmc.gmad.R;
import testsupport.AdTests;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdViewTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = AdTests.activityWithNoRemoteConfig();
    }

    /**
     * isAutoLoad is true, so building a card already starts its requests.
     */
    private NativeAdView newCard() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.isAutoLoad, "true")
                .addAttribute(R.attr.ad_google_code_id, "google-unit")
                .addAttribute(R.attr.ad_facebook_code_id, "facebook-unit")
                .build();
        return new NativeAdView(activity, attrs);
    }

    @Test
    public void theCardFallsThroughBothNetworksAndShowsNoAd() {
        NativeAdView card = newCard();
        List<Integer> failures = new ArrayList<>();
        card.setOnAdViewListener(new BaseAdView.AdViewListener() {
            @Override
            public void onAdFailed(int failedCount) {
                failures.add(failedCount);
            }
        });

        // The listener is the only sign that loading has ended, so the test waits for it before
        // asserting.
        Wait.until(() -> !failures.isEmpty());

        assertEquals(2, card.getMRequestAdList().size());
        // Index 1 is the second and last entry, so the card tried both networks before giving up.
        assertEquals(1, card.getCurrentRequestIndex());
        // There is exactly one callback, and it carries the count of both failed networks.
        assertEquals(List.of(2), failures);
        assertEquals(0, card.getChildCount());
    }

    @Test
    public void theLastClickedNetworkIsRequestedLast() {
        NativeAdView first = newCard();
        // The Facebook entry is picked by type 11 rather than by position, because its position is
        // what the test then checks.
        AdInfo facebook = first.getMRequestAdList().get(0).getAdType() == 11
                ? first.getMRequestAdList().get(0) : first.getMRequestAdList().get(1);
        first.onAdClick(facebook);
        assertEquals(11, activity.getSharedPreferences("gmad_sp_info", Context.MODE_PRIVATE)
                .getInt("key_last_click_ad_type", -1));

        // Twenty fresh cards each put type 11 last, so the order does not vary from one
        // construction to the next.
        for (int i = 0; i < 20; i++) {
            List<AdInfo> list = newCard().getMRequestAdList();
            assertEquals(10, list.get(0).getAdType());
            assertEquals(11, list.get(1).getAdType());
        }
    }

    @Test
    public void aListWithNoKnownNetworkRequestsNothing() {
        // The remote list names only a baidu entry, which matches neither network the card knows.
        AdTests.remoteConfigJson("{\"feed\":[{\"type\":\"baidu\",\"percent\":5}]}");
        NativeAdView card = newCard();
        assertTrue(card.getMRequestAdList().isEmpty());
    }
}
