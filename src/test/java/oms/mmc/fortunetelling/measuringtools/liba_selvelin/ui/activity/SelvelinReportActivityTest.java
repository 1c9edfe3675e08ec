/*
 * Opens SelvelinReportActivity for a palm analysis with name, id and version extras. The open
 * helper waits until the score text is filled and a new /auth/order request has reached
 * StandInServer. A report counts as locked when the pay bar is visible and the palm list is gone.
 * The tests check three things. The report stays locked until the order list holds an order for
 * this device. The video and pay unlock paths leave it locked here. showReport maps scores and the
 * hand tag onto the radar, the progress bar, the score text and the element icon.
 */
package oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.selvelin.photo.PalmReportPresenter;
import app.support.KvStore;
import k.a.g1.AppInfoUtil;
import oms.mmc.fortunetelling.measuringtools.liba_base.widget.ProgressHorizontallAndNumberView;
import oms.mmc.fortunetelling.measuringtools.liba_base.widget.RadarView;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.SelvelinReportBean;
import oms.selvelin.report.dialog.UnlockGuideDialog;
import standin.server.PalmRoutes;
import standin.server.ReportRoutes;
import standin.server.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class SelvelinReportActivityTest {

    private static SelvelinReportActivity open(String id) {
        StandInServer server = StandInServer.start();
        // Counts the earlier requests so the wait matches only this activity's own order request.
        int asked = server.received.size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelvelinReportActivity.class)
                .putExtra("key_name", "Ann").putExtra("key_id", id).putExtra("key_version", "v2");
        SelvelinReportActivity activity = Robolectric.buildActivity(SelvelinReportActivity.class, intent).setup().get();
        Wait.until(() -> ((TextView) activity.findViewById(R.id.tv_selvelin_score)).length() > 0
                && server.received.stream().skip(asked).anyMatch(r -> r.endsWith("/auth/order")));
        // Runs the UI updates that the responses posted to the main looper before the caller
        // inspects views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Locked means both conditions hold: the pay bar is shown and the palm list is hidden.
     */
    private static boolean locked(SelvelinReportActivity activity) {
        return activity.findViewById(R.id.ll_pay).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.rv_palm).getVisibility() == View.GONE;
    }

    @Test
    public void reportIsLockedUntilTheOrderListHoldsItsOrder() throws Exception {
        String id = PalmRoutes.newAnalysis(600, 800);
        SelvelinReportActivity unpaid = open(id);
        assertTrue(locked(unpaid));
        // iv_dashi is shown while the report is unpaid.
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.iv_dashi).getVisibility());

        // Adds an order for this device and report id, then opens a fresh activity, which asks for
        // the orders again.
        ReportRoutes.addOrder(AppInfoUtil.getDeviceId(RuntimeEnvironment.getApplication()), null, id, "Ann", "v2");
        SelvelinReportActivity paid = open(id);
        // Unlocking follows the order response, so the test polls instead of asserting at once.
        Wait.until(() -> !locked(paid));
        assertEquals(View.GONE, paid.findViewById(R.id.tv_pay).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.iv_dashi).getVisibility());
    }

    @Test
    public void unlockWithTheAdAndBillingStandInsStaysLocked() {
        SelvelinReportActivity activity = open(PalmRoutes.newAnalysis(600, 800));
        activity.findViewById(R.id.tv_pay).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof UnlockGuideDialog);
        // Taps the video unlock button in the guide dialog. After the looper runs, the report must
        // still be locked.
        guide.findViewById(R.id.VideoUnlockCompass_tvUnlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(locked(activity));

        // with the video off: the pay path, which nothing pays (no store app: billing is unavailable)
        KvStore.putValue("onlineData", "{\"ksx_is_open_video_unlock\":\"false\"}");
        activity.findViewById(R.id.ll_pay).performClick();
        PalmReportPresenter presenter = (PalmReportPresenter) activity.presenter;
        // A set callback on the pay helper shows the pay request got that far. Idling afterwards
        // lets any result arrive before the lock is checked.
        Wait.until(() -> presenter.getPayHelper().callback != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(locked(activity));
    }

    /**
     * Builds a report bean from JSON with one hand-shape entry carrying the given tag and the text
     * lines "a" and "b". score_tag holds two entries. The first gives the total score. The second
     * has a dec with five finger scores, all set to fingerScore, and four area scores: 10, 7, 20
     * and 30.
     */
    private static SelvelinReportBean bean(String tag, int score, int fingerScore) {
        String s = "{\"score\":" + fingerScore + "}";
        return new Gson().fromJson("{\"image_url\":\"\",\"shou_xing\":[{\"tag\":\"" + tag + "\",\"title\":\"t\",\"intro\":\"i\",\"dec\":[\"a\",\"b\"]}],"
                + "\"score_tag\":[{\"score\":" + score + ",\"level\":\"Good\"},{\"score\":0,\"level\":\"\",\"dec\":{"
                + "\"indexMiddle\":" + s + ",\"littleRing\":" + s + ",\"middle\":" + s + ",\"ringIndex\":" + s + ",\"ringMiddle\":" + s + ","
                + "\"ganQing\":{\"score\":10},\"shengMing\":{\"score\":7},\"zhiHui\":{\"score\":20},\"shiYe\":{\"score\":30}}}]}", SelvelinReportBean.class);
    }

    @Test
    public void scoresFillTheRadarAndTheHandTagPicksItsElement() {
        SelvelinReportActivity activity = open(PalmRoutes.newAnalysis(600, 800));
        ImageView icon = activity.findViewById(R.id.iv_item_icon);

        activity.showReport(bean("Fire", 120, 4));
        // With finger scores of 4 the first radar value is 80, and with 6 it is 120 below: here it
        // is 20 times the finger score. The other four values, 50, 70, 100 and 150, come from the
        // fixed area scores 10, 7, 20 and 30.
        assertEquals(List.of(80.0, 50.0, 70.0, 100.0, 150.0), ((RadarView) activity.findViewById(R.id.radar_view)).data);
        // A total of 120 shows as 100 on the progress bar, while the score text keeps "120". A
        // total of -5 gives 0, so the bar stays within 0 to 100.
        assertEquals(100, ((ProgressHorizontallAndNumberView) activity.findViewById(R.id.phanv_progress)).progress);
        assertEquals("120", ((TextView) activity.findViewById(R.id.tv_selvelin_score)).getText().toString());
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The "Fire" tag selects the hand_huo drawable. The tag "Sky" below has no element, so the
        // icon is hidden.
        assertEquals(R.drawable.hand_huo, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The entry's dec lines are joined with newlines.
        assertEquals("a\nb", ((TextView) activity.findViewById(R.id.tv_item_content)).getText().toString());

        activity.showReport(bean("Sky", -5, 6));
        assertEquals(120.0, ((RadarView) activity.findViewById(R.id.radar_view)).data.get(0), 0);
        assertEquals(0, ((ProgressHorizontallAndNumberView) activity.findViewById(R.id.phanv_progress)).progress);
        assertEquals(View.GONE, icon.getVisibility());
    }
}
