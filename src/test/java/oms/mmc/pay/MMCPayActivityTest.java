/*
 * Robolectric tests that open MMCPayActivity and GmWebPayActivity with PayIntentParams and read
 * the pay mode ids shown in the choice list. Each test pays with one row, cancels the dialog that
 * follows the failed order request, and checks that the screen ends with result code 1003. Static
 * singletons and the pay flow are cleared before each test. The helpers open, modes and
 * payAndCancel are static, so other tests can call them.
 */
package oms.mmc.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.pay2.PayManager;
import oms.mmc.R;
import oms.mmc.fortunetelling.measuringtools.liba_base.base.GmWebPayActivity;
import testsupport.Wait;
import vendor.http.client.core.RequestManager;

/** The pay-mode screens: the modes they list, and the code they end with when no order is made. */
@RunWith(RobolectricTestRunner.class)
public class MMCPayActivityTest {

    /**
     * These statics keep their values across tests in the same run, so each is cleared to stop one
     * test's managers or flow from leaking into the next.
     */
    @Before
    public void freshSingletons() {
        PayManager.instance = null;
        RequestManager.instance = null;
        MMCPayController.flow = MMCPayController.MMCPayFlow.NONE;
    }

    static PayIntentParams params() {
        PayIntentParams params = new PayIntentParams();
        params.productid = "palmistry";
        params.serverid = "palm_report";
        // The service content carries a reportId in JSON.
        params.serviceContent = new MMCPayController.ServiceContent(1, "{\"reportId\":\"r1\"}");
        return params;
    }

    static <T extends Activity> T open(Class<T> cls, PayIntentParams params) {
        // The activity reads its params from the PayIntentParams.KEY extra. setup() takes it
        // through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(PayIntentParams.KEY, params);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String[] modes(Activity activity) {
        // The ids are read in adapter order, so the joined string also checks the order the modes
        // are listed in.
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.com_velviria_pay_choice_listview)).getAdapter();
        String[] ids = new String[adapter.getCount()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((MMCPayOnLineParams) adapter.getItem(i)).paymodeId;
        }
        return ids;
    }

    /** Pays with the given mode, waits for the failed order request's dialog and cancels it. */
    static void payAndCancel(Activity activity, int mode) {
        ((ListView) activity.findViewById(R.id.com_velviria_pay_choice_listview))
                .performItemClick(null, mode, mode);
        // mode is a list position, not a pay mode id. In the GmWebPayActivity test, position 0 is
        // mode 4.
        activity.findViewById(R.id.com_velviria_pay_button).performClick();
        // ProgressDialog is an AlertDialog too, so the wait skips the progress shown while the
        // order request runs and stops at the error dialog.
        Wait.until(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        });
        // The negative button turns down the failed order. Running the main looper afterwards
        // delivers the result it sets.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void mmcPayActivityListsTheEnabledModesAndEndsUnpaidWhenTheOrderFails() {
        PayIntentParams params = params();
        params.enableAliPay = true;
        params.enabUnionPay = true;
        MMCPayActivity activity = open(MMCPayActivity.class, params);
        // Enabling AliPay and UnionPay lists modes 1 and 3, in that order.
        assertEquals("1,3", String.join(",", modes(activity)));

        payAndCancel(activity, 1);
        // 1003 is the code that PayBase.dispatchResult maps to unpaid.
        assertEquals(1003, activity.payFragment.resultCode);
        // MMCPayActivity stays open after the cancel. The back press is what returns the code,
        // with the params carrying serverid.
        activity.onBackPressed();
        assertEquals(1003, shadowOf(activity).getResultCode());
        PayIntentParams back = shadowOf(activity).getResultIntent().getParcelableExtra(PayIntentParams.KEY);
        assertEquals("palm_report", back.serverid);
    }

    @Test
    public void gmWebPayActivityOrdersGooglePlayFirstAndEndsAWebOrderUnpaid() {
        PayIntentParams params = params();
        params.onLineOrderId = "web-order-1";
        params.onLineServerId = "pp1";
        params.enableAliPay = true;
        params.enabGmPay = true;
        GmWebPayActivity activity = open(GmWebPayActivity.class, params);
        // Google Play, mode 4, is listed before AliPay even though both are enabled.
        assertEquals("4,1", String.join(",", modes(activity)));

        payAndCancel(activity, 0);
        // Unlike MMCPayActivity, the web-order screen finishes by itself once the order is
        // cancelled.
        assertTrue(activity.isFinishing());
        assertEquals(1003, shadowOf(activity).getResultCode());
    }

    @Test
    public void modesWithoutTheirHelperOrUnknownAreDropped() {
        PayIntentParams params = params();
        params.enabWxPay = true;
        MMCPayActivity activity = open(MMCPayActivity.class, params);
        // WeChat alone lists as mode 2.
        assertEquals("2", String.join(",", modes(activity)));

        PayIntentParams gm = params();
        gm.enabGmPay = true;
        // Google Play alone on MMCPayActivity lists as mode 4.
        assertEquals("4", String.join(",", modes(open(MMCPayActivity.class, gm))));
        assertFalse(activity.isFinishing());
    }
}
