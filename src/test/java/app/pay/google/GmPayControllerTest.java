/*
 * Drives a web page's Google Play purchase through JsBridge2.startGmPay. The flow loads channels,
 * creates an order through the IAP charge endpoint, then tries to connect to Google Play billing.
 * That connection fails under Robolectric with the "Could not connect" toast. Both tests wait for
 * that toast. The first then reads the singletons GooglePayContext.Holder.instance and
 * GmPayController.SingletonHolder.INSTANCE. The second passes a purchase straight to
 * PurchasesUpdateListener and reads the order back from the server to check that it is now paid.
 */
package app.pay.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.PayActivityTest;
import com.talvavan.pay.model.PayOrderModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.net.json.ApiConfig;
import app.pay.fragment.WeChatPayHelper;
import app.webbridge.JsBridge2;
import oms.mmc.web.WebIntentParams;
import standin.server.StandInServer;
import testsupport.Wait;

/** A web page's Google Play purchase: channels, order, IAP charge, then the billing connection. */
@RunWith(RobolectricTestRunner.class)
public class GmPayControllerTest {
    StandInServer server;
    Activity activity;
    JsBridge2 bridge;

    @Before
    public void setUp() {
        server = StandInServer.start();
        WeChatPayHelper.setConfig(false, "palm-app", "test-secret", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebIntentParams web = new WebIntentParams();
        // The bridge and PayActivityTest.newOrder use the same APP product id, so the order the
        // test creates belongs to the app the bridge pays for.
        web.setProductId(PayActivityTest.APP);
        bridge = new JsBridge2(activity, PayActivity.class, new WebView(activity), web);
    }

    @Test
    public void withoutBillingThePurchaseEndsInTheConnectionFailure() {
        String orderId = PayActivityTest.newOrder("g1");
        bridge.startGmPay(orderId, "palm_report");
        Wait.until(() -> "Could not connect to Google Play".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(GooglePayContext.Holder.instance.loadingDialog.isShowing());
        // The flow is expected to pick channel "21" for Google Play and to build the product id as
        // "online_" plus the service id passed to startGmPay.
        assertEquals("21", GooglePayContext.Holder.instance.channelId);
        assertEquals("online_palm_report", GmPayController.SingletonHolder.INSTANCE.productId);
        // The charge request is sent, but the Google verification request is not, because billing
        // never connected.
        assertTrue(server.received.contains("POST api.payservice.example/order_app/iap/charge"));
        assertFalse(server.received.contains("POST api.payservice.example/order_oversea/iap/google"));
    }

    @Test
    public void aPurchaseHandedToTheFlowsListenerIsConsumedAndVerified() throws Exception {
        String orderId = PayActivityTest.newOrder("g2");
        bridge.startGmPay(orderId, "palm_report");
        Wait.until(() -> "Could not connect to Google Play".equals(ShadowToast.getTextOfLatestToast()));
        // the test's own purchase, handed to the flow's listener as the billing library would
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"online_palm_report\","
                + "\"purchaseToken\":\"tok-1\",\"purchaseState\":1}", "sig");
        // The listener wraps the same controller singleton the flow set up, so it already holds
        // this order's product id.
        new PurchasesUpdateListener(GmPayController.SingletonHolder.INSTANCE)
                .onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), List.of(purchase));
        // This toast is the success message the flow shows once the purchase is consumed and
        // verified.
        Wait.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        List<PayOrderModel> order = new ArrayList<>();
        // Reading the order back from the server confirms that verification marked it paid.
        ApiConfig.fetchOrder(activity, "t", orderId, "g2", order::add);
        Wait.until(() -> !order.isEmpty());
        assertTrue(order.get(0).isPay());
    }
}
