/*
 * Checks the home tab of MainActivity. report adds records to ReportRoutes.reports, the list the
 * test server serves, and home builds a MainActivity and finds HomeFragment by tag. row lays out
 * the RecyclerView to get one row's view, and started returns only the activity a click starts.
 * The tests open and delete a report, refresh the list after a broadcast, and show the guide once.
 * They also check the empty-list explain dialog and the centre, my and help buttons, and how
 * showReport decodes names. Every MainActivity opened is kept, and each is paused, stopped and
 * destroyed after the test.
 */
package app.selvelin.home.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.support.KvStore;
import k.a.g1.AppInfoUtil;
import oms.mmc.app.WebBrowserActivity;
import oms.mmc.fortunetelling.measuringtools.liba_core.R;
import oms.mmc.fortunetelling.measuringtools.liba_core.bean.ReportData;
import oms.mmc.fortunetelling.measuringtools.liba_core.bean.ReportDataRecord;
import oms.mmc.fortunetelling.measuringtools.liba_core.ui.activity.MainActivity;
import oms.mmc.fortunetelling.measuringtools.liba_core.ui.activity.MyManagerActivity;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.activity.SelvelinReportActivity;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.activity.UploadSelvelinActivity;
import oms.selvelin.report.dialog.ExplainDialog;
import standin.server.ReportRoutes;
import standin.server.StandInServer;
import testsupport.Wait;

/** The home tab in MainActivity: the report list from the stand-in server, its dialogs and buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private static JSONObject report(String id, String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The record keeps this device's id as device_sn and is_del 0. The same object is
        // returned, so the test can later see the server's changes to it, such as is_del becoming
        // 1.
        JSONObject report = new JSONObject().put("id", id).put("report_id", "r" + id).put("version", "v2")
                .put("name", name).put("device_sn", AppInfoUtil.getDeviceId(app)).put("user_id", "")
                .put("is_del", 0).put("created_at", "").put("updated_at", "");
        ReportRoutes.reports.add(report);
        return report;
    }

    /**
     * Kept so closeScreens can shut down every activity a test opened, including the two built in
     * the guide test.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<MainActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private HomeFragment home(boolean guideShown) {
        StandInServer.start();
        // Stored before the activity is built, so HomeFragment reads the guide flag when it is
        // created.
        KvStore.putValue("is_show_guide_report", guideShown);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        MainActivity activity = controller.get();
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
    }

    /** What the click starts (anything started before it is skipped). */
    private static Intent started(HomeFragment home, View clicked) {
        // Drains intents started earlier, so the intent returned afterwards is the one the click
        // started.
        while (shadowOf(home.requireActivity()).getNextStartedActivity() != null) {
            // earlier starts
        }
        clicked.performClick();
        return shadowOf(home.requireActivity()).getNextStartedActivity();
    }

    private static int indexOf(HomeFragment home, String id) {
        for (int i = 0; i < home.records.size(); i++) {
            if (id.equals(home.records.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    private static View row(HomeFragment home, int position) {
        RecyclerView list = (RecyclerView) home.findCachedView(R.id.rv_report);
        list.scrollToPosition(position);
        // Measuring at 2000x300 and laying out makes the RecyclerView bind rows, so the holder at
        // the scrolled-to position can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheServersReportsOpensAndDeletesThem() throws Exception {
        // the name as the upload screen sends it: the emoji URL-encoded in [[ ]], "%" as the token
        JSONObject saved = report("9001", "Ann[[=examplecorp=F0=examplecorp=9F=examplecorp=8C=examplecorp=9F]]");
        HomeFragment home = home(true);
        // The list loads from the server asynchronously, so the test waits for the record to
        // appear.
        Wait.until(() -> indexOf(home, "9001") >= 0);
        int at = indexOf(home, "9001");
        assertTrue(home.hasReports);
        assertEquals(View.VISIBLE, home.findCachedView(R.id.rv_report).getVisibility());
        // With reports present, the centre button shows ksx_add_sx.
        assertEquals(home.getString(R.string.ksx_add_sx), ((TextView) home.findCachedView(R.id.tv_center_button)).getText().toString());

        View row = row(home, at);
        // The stored name is expected to appear decoded, as "Ann" followed by the emoji.
        assertEquals("Ann\uD83C\uDF1F", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        Intent opened = started(home, row);
        assertEquals(SelvelinReportActivity.class.getName(), opened.getComponent().getClassName());
        // The report's report_id ("r9001"), not its id, is passed as key_id, together with the
        // decoded name.
        assertEquals("r9001", opened.getStringExtra("key_id"));
        assertEquals("Ann\uD83C\uDF1F", opened.getStringExtra("key_name"));

        row.findViewById(R.id.iv_close).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the delete dialog is expected to mark the record deleted on the server
        // (is_del 1) and to remove its row.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> indexOf(home, "9001") < 0);
        assertEquals(1, saved.getInt("is_del"));

        // a report saved elsewhere shows after the "add_report_success" broadcast
        report("9002", "Bob");
        // The list has no other trigger to reload here, so the new record appears only after this
        // local broadcast.
        LocalBroadcastManager.getInstance(home.requireContext()).sendBroadcast(new Intent("add_report_success"));
        Wait.until(() -> indexOf(home, "9002") >= 0);
    }

    @Test
    public void guideShowsOnceAndWithoutReportsTheCentreButtonExplainsFirst() {
        // Emptying the static list gives this test the empty state, whatever earlier tests added.
        ReportRoutes.reports.clear();
        HomeFragment home = home(false);
        Dialog guide = home.guideDialog;
        assertTrue(guide.isShowing());
        // tv_go is expected to close the guide and open the upload screen.
        Intent upload = started(home, guide.findViewById(R.id.tv_go));
        assertFalse(guide.isShowing());
        assertEquals(UploadSelvelinActivity.class.getName(), upload.getComponent().getClassName());

        // The second screen is built with the flag the first one stored, and is expected not to
        // show the guide again.
        HomeFragment again = home(KvStore.getValue("is_show_guide_report", false));
        assertFalse(again.guideDialog.isShowing());
        // iv_bg_word appears once the load finds no reports.
        Wait.until(() -> again.findCachedView(R.id.iv_bg_word).getVisibility() == View.VISIBLE);
        assertFalse(again.hasReports);

        // With no reports, the centre button first opens ExplainDialog, and its tv_next then opens
        // the upload screen.
        again.findCachedView(R.id.tv_center_button).performClick();
        ExplainDialog explain = again.dialog;
        assertTrue(explain.isShowing());
        assertEquals(UploadSelvelinActivity.class.getName(), started(again, explain.findViewById(R.id.tv_next)).getComponent().getClassName());
        // iv_my opens MyManagerActivity and fl_bz opens WebBrowserActivity.
        assertEquals(MyManagerActivity.class.getName(), started(again, again.findCachedView(R.id.iv_my)).getComponent().getClassName());
        assertEquals(WebBrowserActivity.class.getName(), started(again, again.findCachedView(R.id.fl_bz)).getComponent().getClassName());
    }

    @Test
    public void namesAreUnescapedOnlyWhereTheUploadScreenEscapedThem() throws Exception {
        HomeFragment home = home(true);
        ReportDataRecord typedPercent = new ReportDataRecord("", "", "1", "v2", 0, "50=examplecorp= sure", "r1", "", "");
        ReportDataRecord twoEmoji = new ReportDataRecord("", "", "2", "v2", 0, "[[=examplecorp=E2=examplecorp=9C=examplecorp=8B]]x[[=examplecorp=F0=examplecorp=9F=examplecorp=96=examplecorp=90]]", "r2", "", "");
        ReportDataRecord plainBrackets = new ReportDataRecord("", "", "3", "v2", 0, "[a+b]", "r3", "", "");
        // showReport decodes every record's name in place, so the checks below read home.records.
        home.showReport(new ReportData(Arrays.asList(typedPercent, twoEmoji, plainBrackets)));
        // Only text inside [[ ]] is decoded. Outside the brackets the token stays as typed text,
        // and plain brackets such as "[a+b]" are left unchanged.
        assertEquals("50% sure", home.records.get(0).getName());
        assertEquals("\u270Bx\uD83D\uDD90", home.records.get(1).getName());
        assertEquals("[a+b]", home.records.get(2).getName());
    }
}
