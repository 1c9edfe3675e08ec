/*
 * Runs one report purchase through the pay helper class that the application maps to
 * "pay_version_manager_key", with Screen recording which view callback fires. The test builds the
 * helper on a plain activity, starts reportPayment, and then drives three stages in order: an
 * unreachable order server whose dialog is cancelled, an order id with no billing available, and a
 * delivered purchase. Before each stage it clears screen.outcome, and after each it waits on the
 * main looper until the outcome is set again.
 */
package pay.flow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import app.pay.api.BasePayActivity;
import app.pay2.PayManager;
import lib.core.pay.OrderRequestCallback;
import m.a.base.BaseApplication;
import oms.mmc.pay.MMCPayController;
import pay.base.PayViewCallback;
import pay.googleplay.GooglePayController;
import pay.googleplay.PurchaseUpdateListener;
import testsupport.Wait;
import vendor.http.client.core.RequestManager;

/** The report purchase through the pay helper that the application registers at start. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowHelperTest {

    /**
     * Keeps the last callback as a word: onCancel is read as "locked", onComplete as "failed" and
     * showMessage as "paid".
     */
    static class Screen implements PayViewCallback {
        String outcome;

        public void onCancel() {
            outcome = "locked";
        }

        public void onComplete() {
            outcome = "failed";
        }

        public void showMessage(String message) {
            outcome = "paid";
        }
    }

    @Test
    public void reportPurchaseEndsUnpaidAndIsPaidOnlyWhenAPurchaseArrives() throws Exception {
        // Nulls these shared static instances before the helper is built.
        PayManager.instance = null;
        RequestManager.instance = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as PalmReportPresenter.onCreate builds it
        BasePayActivity helper = (BasePayActivity) BaseApplication.fromContext(activity)
                .versionClasses.get("pay_version_manager_key").newInstance();
        helper.init(activity);
        helper.onCreate(null);
        // The test reads index 0 and index 2 as strings and index 1 as a Float; index 2 is passed
        // for two arguments.
        Object[] product = helper.getReportParams(0);
        Screen screen = new Screen();
        helper.callback = screen;
        helper.reportPayment((String) product[0], helper.createServiceContent("r1", "Ann", false),
                (Float) product[1], (String) product[2], (String) product[2], "");

        // the order server cannot be reached: Retry / Cancel, and cancel leaves the report locked
        Wait.until(() -> {
            // ProgressDialog extends AlertDialog, so the loading spinner is skipped here and the
            // wait ends only on the retry dialog.
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        });
        // The negative button is the Cancel choice, which should end in onCancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Wait.until(() -> screen.outcome != null);
        assertEquals("locked", screen.outcome);

        // an order, and no store app to pay it in: billing is unavailable
        screen.outcome = null;
        // Feeds an order id straight into a callback built over the helper's pay controller, as if
        // the order server had answered.
        new OrderRequestCallback(helper.payController, activity, "{}").onOrderId("order-1", 1);
        Wait.until(() -> screen.outcome != null);
        assertEquals("failed", screen.outcome);

        // the test's own purchase, handed to the order's billing listener: the report is paid
        screen.outcome = null;
        // Response code 0 is the billing client's OK. The purchase carries an order id and token.
        new PurchaseUpdateListener(GooglePayController.InstanceHolder.INSTANCE).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(0).build(),
                List.of(new Purchase("{\"orderId\":\"GPA.1\",\"purchaseToken\":\"tok1\"}", "sig")));
        Wait.until(() -> screen.outcome != null);
        assertEquals("paid", screen.outcome);
    }
}
