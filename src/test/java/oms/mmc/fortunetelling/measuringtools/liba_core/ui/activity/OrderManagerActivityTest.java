/*
 * Checks the order list screen against StandInServer's order routes. The open helper starts the
 * server and builds the activity. It waits for a new /auth/order request and for the loading
 * dialog to be gone. The list helper lays out the RecyclerView so rows exist as child views. One
 * test expects a single empty-state row when there are no orders. The other adds orders for this
 * device and for another one, and expects only this device's order to be listed and to open
 * SelvelinReportActivity with its id and version.
 */
package oms.mmc.fortunetelling.measuringtools.liba_core.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import k.a.g1.AppInfoUtil;
import oms.mmc.fortunetelling.measuringtools.liba_base.bean.PayReportBean;
import oms.mmc.fortunetelling.measuringtools.liba_core.R;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.activity.SelvelinReportActivity;
import standin.server.ReportRoutes;
import standin.server.StandInServer;
import testsupport.Wait;

/** The order list: orders from the stand-in server, their decoded service content and the empty state. */
@RunWith(RobolectricTestRunner.class)
public class OrderManagerActivityTest {

    private static RecyclerView list(OrderManagerActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_order);
        // An explicit measure and layout at 800 by 4000 px makes the RecyclerView bind its rows,
        // so getChildAt and findViewHolderForAdapterPosition have views to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 4000);
        return list;
    }

    private static OrderManagerActivity open() {
        StandInServer server = StandInServer.start();
        // The server and its request log are shared across tests. Skipping the requests already
        // received makes the wait match only this activity's own /auth/order call.
        int asked = server.received.size();
        OrderManagerActivity activity = Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
        Wait.until(() -> server.received.stream().skip(asked).anyMatch(r -> r.endsWith("/auth/order")));
        // A null loadingDialog counts as done, since the dialog may never have been created.
        Wait.until(() -> activity.loadingDialog == null || !activity.loadingDialog.isShowing());
        return activity;
    }

    @Test
    public void withoutOrdersTheEmptyViewShows() {
        // The order store is static and shared, so it is emptied first.
        ReportRoutes.orders.clear();
        OrderManagerActivity activity = open();
        RecyclerView list = list(activity);
        // With no orders the adapter holds one item, the empty-state text view.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.ksx_order_empty), ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void listsTheDecodedOrdersAndOpensTheirReports() throws Exception {
        ReportRoutes.orders.clear();
        // Orders are keyed by device id, so this order belongs to the app's device. The second
        // order, under another device, must be filtered out.
        String device = AppInfoUtil.getDeviceId(RuntimeEnvironment.getApplication());
        ReportRoutes.addOrder(device, null, "rep-7", "Carol", "v2");
        ReportRoutes.addOrder("another-device", null, "rep-8", "Dave", "v2");
        OrderManagerActivity activity = open();
        // reports is filled once the response arrives, so the test polls instead of reading it at
        // once.
        Wait.until(() -> activity.reports.size() == 1);
        PayReportBean order = activity.reports.get(0);
        assertEquals("rep-7", order.getId());
        RecyclerView list = list(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Carol", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelvelinReportActivity.class.getName(), opened.getComponent().getClassName());
        // The row's click passes the order's report id and version as the key_id and key_version
        // extras.
        assertEquals("rep-7", opened.getStringExtra("key_id"));
        assertEquals("v2", opened.getStringExtra("key_version"));
        assertTrue(activity.loadingDialog == null || !activity.loadingDialog.isShowing());
    }
}
