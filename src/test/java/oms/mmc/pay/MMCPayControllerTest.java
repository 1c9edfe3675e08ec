/*
 * Robolectric tests of MMCPayController. In setUp, payManager is replaced with a PayManager whose
 * requestOrder only stores the order body in posted. order() sets the static flow, calls startPay
 * and parses that body, so each test reads the JSON a flow would send. Other tests round-trip
 * ServiceContent through toJsonString and parse, and feed onUnionPayResult results whose outcomes
 * a Recorder captures.
 */
package oms.mmc.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.pay2.PayChannelHelpersTest.Recorder;
import app.pay2.PayManager;
import m.a.i.unionpay.UnionPayHelper;
import testsupport.Wait;

/** The add-order body per pay flow, the service-content codec and the UnionPay result. */
@RunWith(RobolectricTestRunner.class)
public class MMCPayControllerTest {

    Activity activity;
    Recorder recorder;
    MMCPayController controller;
    String posted;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recorder = new Recorder();
        controller = new MMCPayController(activity, recorder);
        // The override sends nothing. posted holds the body of the latest startPay and is
        // overwritten by each call.
        controller.payManager = new PayManager(activity) {
            @Override
            public void requestOrder(Activity context, String content, MMCPayController.OrderIdListener listener) {
                posted = content;
            }
        };
    }

    /**
     * flow is static, so it must be set before startPay, and it stays set for any later test that
     * does not reset it.
     */
    JSONObject order(MMCPayController.MMCPayFlow flow, PayIntentParams params) throws Exception {
        MMCPayController.flow = flow;
        controller.startPay(activity, params);
        return new JSONObject(posted);
    }

    static PayIntentParams params() {
        PayIntentParams params = new PayIntentParams();
        params.productid = "palmistry";
        params.serverid = "palm_report";
        params.productName = "Report";
        params.serviceContent = new MMCPayController.ServiceContent(1, "{}");
        return params;
    }

    @Test
    public void eachFlowSendsItsPayId() throws Exception {
        // Pay ids per flow: AliPay 1, Google Play 5, WeChat 6, WeChat v3 8, UnionPay 7. The
        // product name goes under a key named for the AliPay or WeChat flow.
        JSONObject alipay = order(MMCPayController.MMCPayFlow.ALIPAY, params());
        assertEquals("1", alipay.getString("pay_id"));
        assertEquals("Report", alipay.getString("alipay_productname"));
        assertEquals("5", order(MMCPayController.MMCPayFlow.GMPAY, params()).getString("pay_id"));
        JSONObject wechat = order(MMCPayController.MMCPayFlow.WECHAT, params());
        assertEquals("6", wechat.getString("pay_id"));
        assertEquals("Report", wechat.getString("wx_productname"));
        PayIntentParams v3 = params();
        v3.isWxPayV3 = true;
        assertEquals("8", order(MMCPayController.MMCPayFlow.WECHAT, v3).getString("pay_id"));
        assertEquals("7", order(MMCPayController.MMCPayFlow.UNIONPAY, params()).getString("pay_id"));
        // servicecontent is the service content's own encoding, sent unchanged.
        assertEquals(params().serviceContent.toJsonString(), alipay.getString("servicecontent"));
    }

    @Test
    public void onlineIdAndPrizeAreSentOnlyWhenSet() throws Exception {
        // Default params leave the online order id, platform id and prize id unset, so none of
        // their keys appear.
        JSONObject plain = order(MMCPayController.MMCPayFlow.GMPAY, params());
        assertFalse(plain.has("online_id") || plain.has("order_platform_id") || plain.has("prizeid"));
        PayIntentParams web = params();
        web.onLineOrderId = "web-1";
        web.orderPlatformid = 3;
        web.prizeid = "p9";
        JSONObject online = order(MMCPayController.MMCPayFlow.GMPAY, web);
        assertEquals("web-1", online.getString("online_id"));
        // order_platform_id is read as a number, so it is sent as a JSON int rather than a string.
        assertEquals(3, online.getInt("order_platform_id"));
        assertEquals("p9", online.getString("prizeid"));
    }

    @Test
    public void serviceContentSurvivesItsCodecAndRejectsGarbage() {
        // The content mixes Chinese and ASCII, so the codec must keep non-ASCII text intact.
        MMCPayController.ServiceContent content = new MMCPayController.ServiceContent(2, "{\"name\":\"手相 Ann\"}");
        MMCPayController.ServiceContent back = MMCPayController.ServiceContent.parse(content.toJsonString());
        assertEquals("{\"name\":\"手相 Ann\"}", back.getContent());
        assertEquals(content.toJsonString(), back.toJsonString());
        // parse returns null instead of throwing on input that is not its own encoding.
        assertNull(MMCPayController.ServiceContent.parse("not base64 json"));
    }

    @Test
    public void unionPayResultWithoutDataIsAFailureAndSuccessIsPaid() {
        // onUnionPayResult needs the flow, the params and a UnionPayHelper with an order id in
        // place before a result arrives.
        MMCPayController.flow = MMCPayController.MMCPayFlow.UNIONPAY;
        controller.payParams = params();
        controller.unionPayHandler = new UnionPayHelper(controller.orderListener);
        controller.unionPayHandler.orderId = "u1";
        // Result code 0 with no data counts as a failed payment.
        controller.onUnionPayResult(10, 0, null);
        Wait.until(() -> recorder.outcome != null);
        assertEquals("failed", recorder.outcome);
        // -1 is Activity.RESULT_OK. With pay_result set to success, the outcome becomes paid.
        controller.onUnionPayResult(10, -1, new Intent().putExtra("pay_result", "success"));
        Wait.until(() -> "paid".equals(recorder.outcome));
    }
}
