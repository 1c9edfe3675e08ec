/*
 * Drives a web page's Huawei purchase through JsBridge2.startHmsPay and waits until
 * HuaweiIapChecker.Holder.instance holds the same activity, which marks the start of the
 * environment check. It then checks that HuaweiPayContext.Holder.instance holds that activity and
 * channel id "22", that its loading dialog is closed, and that the IAP charge request reached the
 * test server.
 */
package app.pay.huawei;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.talvavan.pay.PayActivity;
import com.talvavan.pay.PayActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.pay.fragment.WeChatPayHelper;
import app.webbridge.JsBridge2;
import oms.mmc.web.WebIntentParams;
import standin.server.StandInServer;
import testsupport.Wait;

/** A web page's Huawei purchase: channels, order and IAP charge, then the environment check fails. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiIapCheckerTest {

    @Test
    public void theEnvironmentCheckRunsAfterTheChargeAndFails() {
        StandInServer server = StandInServer.start();
        WeChatPayHelper.setConfig(false, "palm-app", "test-secret", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebIntentParams web = new WebIntentParams();
        web.setProductId(PayActivityTest.APP);
        String orderId = PayActivityTest.newOrder("h1");

        new JsBridge2(activity, PayActivity.class, new WebView(activity), web).startHmsPay(orderId, "palm_report");
        HuaweiPayContext context = HuaweiPayContext.Holder.instance;
        // The checker is handed the activity only after the charge, so this wait orders the
        // assertions after the charge request.
        Wait.until(() -> HuaweiIapChecker.Holder.instance.activity == activity);
        assertSame(activity, context.activity);
        // The loading dialog is expected to be closed once the check has failed.
        assertFalse(context.loadingDialog.isShowing());
        assertTrue(server.received.contains("POST api.payservice.example/order_app/iap/charge"));
        assertTrue("22".equals(context.channelId));
    }
}
