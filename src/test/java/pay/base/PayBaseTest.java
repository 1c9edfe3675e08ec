/*
 * Robolectric tests of PayBase.dispatchResult, which turns a pay screen's result code and data
 * into a callback. With a Recorder, 1001, 1002 and 1003 give paid, failed and unpaid, and 1004
 * gives no callback. Missing data or missing params give failed. A PayResultListener test pins
 * which of its callbacks each code reaches and the order id passed to it.
 */
package pay.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.pay2.PayChannelHelpersTest.Recorder;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayIntentParams;

/** How a pay screen's result code reaches a PayCallback. */
@RunWith(RobolectricTestRunner.class)
public class PayBaseTest {

    /**
     * The params go under PayIntentParams.KEY, which is where dispatchResult looks for them.
     * orderId o1 is what the listener test expects back.
     */
    static Intent result() {
        PayIntentParams params = new PayIntentParams();
        params.orderId = "o1";
        params.serverid = "palm_report";
        return new Intent().putExtra(PayIntentParams.KEY, params);
    }

    /**
     * Returns the Recorder's outcome, or null when no callback was made.
     */
    static String dispatch(int code, Intent data) {
        Recorder recorder = new Recorder();
        PayBase.dispatchResult(code, data, recorder);
        return recorder.outcome;
    }

    @Test
    public void resultCodesMapToPaidFailedAndUnpaid() {
        assertEquals("paid", dispatch(1001, result()));
        assertEquals("failed", dispatch(1002, result()));
        assertEquals("unpaid", dispatch(1003, result()));
        // 1004 matches none of the three codes, so the Recorder is never called.
        assertNull(dispatch(1004, result()));
    }

    @Test
    public void noDataOrNoParamsIsAFailure() {
        assertEquals("failed", dispatch(1001, null));
        // An intent without the params extra counts as a failure, the same as no intent at all.
        assertEquals("failed", dispatch(1001, new Intent()));
    }

    @Test
    public void aResultListenerGetsTheOrderId() {
        final String[] got = new String[1];
        MMCPayController.PayResultListener listener = new MMCPayController.PayResultListener() {
            public void onPaySuccess(String orderId, String p, String s, MMCPayController.ServiceContent c) {
                got[0] = "success " + orderId;
            }

            public void onPayFailure(String orderId, String p, String s, MMCPayController.ServiceContent c) {
                got[0] = "failure " + orderId;
            }

            public void onPayCancel(String orderId, String p, String s, MMCPayController.ServiceContent c) {
                got[0] = "cancel " + orderId;
            }

            public void onOrderCreated(String p, String s, MMCPayController.ServiceContent c) {
            }

            public void onOrderQueried(String p, String s, MMCPayController.ServiceContent c) {
            }

            public void onOrderFailed(String p, String s, MMCPayController.ServiceContent c) {
            }
        };
        PayBase.dispatchResult(1001, result(), listener);
        assertEquals("cancel o1", got[0]);
        PayBase.dispatchResult(1003, result(), listener);
        assertEquals("success o1", got[0]);
        // With null data the failure callback still runs, with a null order id.
        PayBase.dispatchResult(1002, null, listener);
        assertEquals("failure null", got[0]);
    }
}
