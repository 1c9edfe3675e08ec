/*
 * Drives the pay screen end to end against a local order server that setUp starts before each
 * test. One test opens the screen the way a web page's pay call does for an existing order. One
 * starts it with product parameters so the screen creates the order itself, and one exercises the
 * coupon picker on its own. The helpers build the shared product parameters, create orders through
 * ApiConfig, open the screen, click a channel by its mark and read an order back from the server.
 * Loading happens through callbacks, so the tests wait on conditions with Wait.until. Results are
 * checked on the views, on the request log in server.received, and on the result code and intent
 * the activity finishes with.
 */
package com.talvavan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.talvavan.pay.coupon.PayCouponActivity;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.net.json.ApiConfig;
import app.net.json.JsonUtil;
import app.pay.fragment.PayConfirmDialog;
import app.pay.fragment.PayInfoFragment;
import app.pay.fragment.WeChatPayHelper;
import app.webbridge.JsBridge2;
import oms.mmc.web.WebIntentParams;
import pay.coupon.CouponListFragment;
import standin.server.StandInServer;
import testsupport.Wait;

/**
 * The pay screen against the stand-in order service: order mode and product mode through to their
 * result with the pay stand-ins (nothing is ever paid), and picking a coupon on the coupon list.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    /**
     * Serves as the product id and the coupon app id in every order, web-page and coupon-list
     * setup below.
     */
    public static final String APP = "gm_shouxiangdashi";
    /**
     * Started anew in setUp; its received list records requests as "METHOD host/path" strings,
     * which the tests search with contains and equals.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // Called in setUp so that each test starts with the same WeChatPayHelper configuration,
        // whatever an earlier test left.
        WeChatPayHelper.setConfig(false, "palm-app", "test-secret", null);
    }

    /**
     * One product with id 101 and coupons on. The product-mode test turns coupons off and sees
     * this product at ¥68 with ¥49.9 to pay. couponAppId lets the coupon list load coupons for
     * APP.
     */
    static PayParams productParams(String userId) {
        PayParams params = PayParams.genPayParams(APP, null);
        params.setUserId(userId);
        params.setProductString("[{\"id\":\"101\"}]");
        params.setUseCoupon(true);
        params.setCouponAppId(APP);
        return params;
    }

    /** An order made the way the web page's order service makes it. */
    public static String newOrder(String userId) {
        // The order arrives through a callback, so the method waits until the list holds it;
        // made.get(0) is the first order delivered.
        List<PayOrderModel> made = new ArrayList<>();
        ApiConfig.createOrderWithInstallation(RuntimeEnvironment.getApplication(), "test", productParams(userId), made::add);
        Wait.until(() -> !made.isEmpty());
        return made.get(0).getOrderId();
    }

    /** The pay screen as a web page's MMCOnlinePay opens it for orderId (pay mode 0). */
    static PayActivity openFromWebPage(String orderId, String userId) {
        // A plain Activity hosts the WebView and JsBridge2, so that MMCOnlinePay has a page to
        // start PayActivity from.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebIntentParams web = new WebIntentParams();
        web.setProductId(APP);
        web.userId = userId;
        web.couponAppId = APP;
        // The JSON is built by concatenation and carries only order_id, so orderId must not
        // contain a quote character.
        new JsBridge2(page, PayActivity.class, new WebView(page), web).MMCOnlinePay("{\"order_id\":\"" + orderId + "\"}", null);
        // Robolectric only records the started intent. It is taken from the page and launched by
        // hand, so the extras MMCOnlinePay set reach PayActivity.
        Intent intent = shadowOf(page).getNextStartedActivity();
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        PayInfoFragment fragment = activity.payFragment;
        // The screen is ready once the channels have loaded and the coupon text is filled. The
        // first test reads both, so returning earlier would race the loading.
        Wait.until(() -> fragment.channels != null && fragment.couponText.getText().length() > 0);
        return activity;
    }

    static void pick(PayInfoFragment fragment, String mark) {
        // Searches the channels in adapter order and clicks the first one whose mark matches.
        for (int i = 0; i < fragment.channels.size(); i++) {
            if (mark.equals(fragment.channels.get(i).getMark())) {
                ListView list = fragment.channelList;
                // performItemClick takes a list position, which counts header views, hence the
                // offset; the id argument is the plain adapter index.
                list.performItemClick(list, i + list.getHeaderViewsCount(), i);
                return;
            }
        }
        // Fails the test with the missing mark in the message rather than silently clicking
        // nothing.
        throw new AssertionError(mark + " not offered");
    }

    /**
     * Reads the order back as user u1 and turns the model into JSON, so fields such as status and
     * amount are checked by name. Only the first test uses it, with an order made for u1.
     */
    JSONObject serverOrder(String orderId) throws Exception {
        List<PayOrderModel> got = new ArrayList<>();
        ApiConfig.fetchOrder(RuntimeEnvironment.getApplication(), "test", orderId, "u1", got::add);
        Wait.until(() -> !got.isEmpty());
        return new JSONObject(JsonUtil.toJson(got.get(0)));
    }

    @Test
    public void orderModeAppliesTheCouponAndEndsCancelledByAlipay() throws Exception {
        String orderId = newOrder("u1");
        PayActivity activity = openFromWebPage(orderId, "u1");
        PayInfoFragment fragment = activity.payFragment;

        assertEquals("Palm report", fragment.nameText.getText().toString());
        assertEquals(View.VISIBLE, fragment.payInfoView.getVisibility());
        // no WeChat app here: only the other channels are offered
        for (int i = 0; i < fragment.channels.size(); i++) {
            assertFalse(fragment.channels.get(i).getMark().startsWith("wechat"));
        }
        // the 10-off coupon (from 30) applies to 49.9; the 15%-off one needs 100
        assertTrue(fragment.couponText.getText().toString().contains("New user 10 off"));
        // 49.9 − 10 = 39.9 is the amount shown after the coupon.
        assertEquals("To pay: ¥39.9", fragment.finalPriceText.getText().toString());

        // After confirming with alipay_app, the price is first adjusted on the server and a charge
        // is requested, as the two request checks show; the dialog then shows the cancel tip.
        pick(fragment, "alipay_app");
        fragment.confirmButton.performClick();
        Wait.until(() -> fragment.otherDialog != null && fragment.otherDialog.isShowing());
        assertEquals(activity.getString(R.string.pay_cancel_tip), fragment.otherDialog.contentText.getText().toString());
        assertTrue(server.received.contains("GET orders.pay.example/api/v1/orders/adjustprice"));
        assertTrue(server.received.contains("GET money.pay.example/api/v1/charge"));

        // The server keeps the order unpaid but with the adjusted amount 39.9, so the coupon took
        // effect on the server and not only on screen.
        JSONObject order = serverOrder(orderId);
        assertEquals("unpaid", order.getString("status"));
        assertEquals(39.9, order.getDouble("amount"), 0.001);

        // leaving asks first, then ends with pay_status 4
        fragment.otherDialog.dismiss();
        // The first back press only shows a PayConfirmDialog; the activity keeps running until
        // that dialog's sure button is clicked.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ((PayConfirmDialog) ShadowDialog.getLatestDialog()).sureButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default 0 in getIntExtra makes a missing extra fail this check instead of passing by
        // chance.
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra("pay_status", 0));
    }

    @Test
    public void productModeCreatesTheOrderAndPollsItAfterTheWebPayment() throws Exception {
        PayParams params = productParams("u2");
        // With coupons off, the coupon row is hidden and the price shown is the product's own.
        params.setUseCoupon(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra(PayParams.KEY, params);
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        PayInfoFragment fragment = controller.get().payFragment;
        Wait.until(() -> fragment.channels != null);
        assertEquals(View.GONE, fragment.couponLayout.getVisibility());
        assertTrue(fragment.priceText.getText().toString().contains("¥68"));
        assertTrue(fragment.finalPriceText.getText().toString().contains("¥49.9"));

        // alipay_wap pays through another activity. Confirming creates the order first, which the
        // POST to installations shows, and then starts that activity.
        pick(fragment, "alipay_wap");
        fragment.confirmButton.performClick();
        ShadowActivity shadow = shadowOf(controller.get());
        // Order creation finishes later, so the test waits for the started activity before taking
        // it.
        Wait.until(() -> shadow.peekNextStartedActivity() != null);
        Intent browser = shadow.getNextStartedActivity();
        assertNotNull(fragment.orderModel);
        assertTrue(server.received.contains("POST api.payservice.example/order_app/installations"));

        // back from the web payment: the order is polled and stays unpaid
        controller.pause().resume();
        Wait.until(() -> {
            // Each check advances the main looper by 1.5 s of virtual time so that delayed poll
            // retries run; without it the delayed polls would not fire and the fail dialog would
            // not appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            return fragment.failDialog != null && fragment.failDialog.isShowing();
        });
        assertFalse(fragment.orderModel.isPay());
        // Expects exactly four GETs of this order before the fail dialog, so a change in the retry
        // count breaks this line.
        assertEquals(4, server.received.stream().filter(r -> r.equals("GET api.payservice.example/order_app/orders/" + fragment.orderModel.getOrderId())).count());
        assertNotNull(browser.getComponent());
    }

    @Test
    public void couponPickReturnsThePriceAfterTheCoupon() {
        PayParams params = productParams("u3");
        // The price goes in as a float under KEY_PRICE, and the result returns the price after the
        // coupon under the same key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayCouponActivity.class)
                .putExtra(PayParams.KEY, params).putExtra("KEY_PRICE", 49.9f).putExtra("KEY_CURRENCY", "¥");
        PayCouponActivity activity = Robolectric.buildActivity(PayCouponActivity.class, intent).setup().get();
        CouponListFragment fragment = (CouponListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.pay_container);
        // Both coupons must be listed before clicking; the 10-off one and the 15%-off one can come
        // in either order.
        Wait.until(() -> fragment.adapter.getCount() == 2);
        ListView list = fragment.listView;

        // the 15%-off coupon needs 100: refused with a toast, the list stays
        int discount = "discount".equals(fragment.adapter.coupons.get(0).getType()) ? 0 : 1;
        // discount is the row whose coupon type is "discount", the one needing 100: 0 if it is
        // first, else 1.
        list.performItemClick(list, discount, discount);
        // The refusal toast formats the currency symbol and the threshold 100 into
        // pay_coupon_check.
        assertEquals(activity.getString(R.string.pay_coupon_check, "¥", "100"), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // 1 − discount is the other row: 0 becomes 1 and 1 becomes 0.
        list.performItemClick(list, 1 - discount, 1 - discount);
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // 49.9 − 10 = 39.9, compared within 0.001 because of float rounding.
        assertEquals(39.9f, shadow.getResultIntent().getFloatExtra("KEY_PRICE", 0), 0.001f);
        assertTrue(shadow.getResultIntent().getStringExtra("KEY_COUPON_CODE").startsWith("NEW10-"));
    }
}
