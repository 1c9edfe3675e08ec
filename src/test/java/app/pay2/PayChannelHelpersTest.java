/*
 * Checks each pay channel handler: Alipay, WeChat, UnionPay and Google Play. Each gets a reply
 * shaped like a signed server answer and reports through the MMCPayController orderListener.
 * Recorder notes which PayCallback method fired, and awaitOutcome waits for it. Under Robolectric,
 * Alipay is expected to end unpaid and the other channels failed. A reply with a forged sign fails
 * without setting the order id.
 */
package app.pay2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppContextHolder;
import app.security.Base64Utils;
import m.a.i.unionpay.UnionPayHelper;
import m.a.i.unionpay.UnionPayResponseHandler;
import m.a.i.wxpay.WxPayCallbackHandler;
import m.a.i.wxpay.WxPayHelper;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayIntentParams;
import pay.alipay.AliPayOrderHandler;
import pay.alipay.PayDispatcher;
import pay.googleplay.GooglePayController;
import testsupport.Wait;

/** Each channel helper, handed a signed order, reaches its SDK stand-in and reports the outcome. */
@RunWith(RobolectricTestRunner.class)
public class PayChannelHelpersTest {

    /** Records which PayCallback step the controller reported. */
    public static class Recorder implements MMCPayController.PayCallback {
        /**
         * Stays null until a callback fires; awaitOutcome waits for the first non-null value.
         */
        public String outcome;

        @Override
        public void onOrderCreated(String productId, String serverId, MMCPayController.ServiceContent content) {
            // onOrderCreated means the order exists but is not paid, hence "unpaid".
            outcome = "unpaid";
        }

        @Override
        public void onOrderQueried(String productId, String serverId, MMCPayController.ServiceContent content) {
            outcome = "paid";
        }

        @Override
        public void onOrderFailed(String productId, String serverId, MMCPayController.ServiceContent content) {
            outcome = "failed";
        }
    }

    Activity activity;
    Recorder recorder;
    MMCPayController controller;

    @Before
    public void setUp() {
        // The application context is set before the controller is built, so code reading
        // AppContextHolder.appContext finds it.
        AppContextHolder.appContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recorder = new Recorder();
        controller = new MMCPayController(activity, recorder);
        controller.payParams = new PayIntentParams();
        controller.payParams.serverid = "palm_report";
    }

    static String signedReply(String json) throws Exception {
        // The JSON's UTF-8 bytes are Base64-encoded as "content", and PaySigner.sign of that text
        // becomes "sign", giving {"content":...,"sign":...}.
        String content = Base64Utils.encode(json.getBytes("UTF-8"));
        return new JSONObject().put("content", content).put("sign", PaySigner.sign(content)).toString();
    }

    void awaitOutcome(String expected) {
        Wait.until(() -> recorder.outcome != null);
        assertEquals(expected, recorder.outcome);
    }

    @Test
    public void alipayEndsUnpaidWithTheCancellingStandIn() throws Exception {
        AliPayOrderHandler.handleNormalOrder(activity, new PayDispatcher(activity, controller.orderListener),
                signedReply("{\"orderid\":\"a1\",\"alipaycontent\":\"info\"}"), 1, controller.listeners);
        awaitOutcome("unpaid");
        // The order id from the reply is copied into the controller's payParams.
        assertEquals("a1", controller.payParams.orderId);
    }

    @Test
    public void wechatFailsWithoutAWeChatApp() throws Exception {
        WxPayCallbackHandler.handleResponse(activity, new WxPayHelper(activity, controller.orderListener),
                signedReply("{\"orderid\":\"w1\",\"wxcontent\":\"{\\\"retcode\\\":0}\"}"), 1, false, controller.listeners);
        awaitOutcome("failed");
        assertEquals("w1", controller.payParams.orderId);
    }

    @Test
    public void unionPayFailsWithoutItsPlugIn() throws Exception {
        UnionPayResponseHandler.handleResponse(activity, new UnionPayHelper(controller.orderListener),
                signedReply("{\"tn\":\"t1\",\"mode\":\"01\",\"orderId\":\"u1\"}"), 1, controller.listeners);
        awaitOutcome("failed");
        assertEquals("u1", controller.payParams.orderId);
    }

    @Test
    public void googlePlayFailsWhenBillingIsUnavailable() {
        GooglePayController.InstanceHolder.INSTANCE.startConnection(activity, "g1", "palm_report", null, null,
                false, controller.orderListener);
        // Billing cannot connect in the test, so the connection is expected to report failure
        // through the same orderListener.
        awaitOutcome("failed");
    }

    @Test
    public void aReplyWithABadSignEndsAsFailedInsteadOfWaiting() throws Exception {
        // Only "sign" is replaced; the content is still valid, so only the signature check fails.
        JSONObject forged = new JSONObject(signedReply("{\"orderid\":\"w2\",\"wxcontent\":\"{}\"}")).put("sign", "forged");
        WxPayCallbackHandler.handleResponse(activity, new WxPayHelper(activity, controller.orderListener),
                forged.toString(), 1, false, controller.listeners);
        awaitOutcome("failed");
        // The order id stays null, since the rejected reply's content never reaches payParams.
        assertEquals(null, controller.payParams.orderId);
    }
}
