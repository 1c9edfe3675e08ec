/*
 * Tests the JS bridge objects that a WebBrowserActivity registers on its WebView. The tests call
 * them as a page would, from a thread other than the main one, and read replies from the WebView's
 * last loaded javascript: URL. They cover the device info reply, storing and listing online users
 * through OnlineDataStore, and the logged-in user's info once the app's UserBridge is set. They
 * also cover a page's pay request starting MMCPayActivity with its order, and the shape of replies
 * from JsBridge2.callJs and the postMessage interface. setUp gives each test a newly opened
 * activity and a cleared OnlineDataStore singleton.
 */
package app.webbridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import k.a.g1.AppInfoUtil;
import oms.mmc.app.WebBrowserActivity;
import oms.mmc.pay.MMCPayActivity;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;
import app.webview.storage.OnlineDataStore;
import app.config2.ConfigBuilder;
import app.main.UserBridge;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.TokenModel;
import login.module.LoginManager2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.Wait;

/** The JS bridge as a page calls it: off the main thread, through the objects the page sees. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsBridge2Test {

    private WebBrowserActivity activity;
    private WebView webView;
    private MMCJsCallJava page;

    @Before
    public void setUp() throws Exception {
        // Dropping the static instance makes OnlineDataStore.getInstance create a fresh store, so
        // orders saved by an earlier test are not seen.
        OnlineDataStore.instance = null;
        activity = oms.mmc.app.WebBrowserActivityTest.open("https://web.example/online");
        webView = activity.fragment.webView;
        // The page reaches the bridge under the name lingjiWebApp; the cast fails if another type
        // is registered under it.
        page = (MMCJsCallJava) shadowOf(webView).getJavascriptInterface("lingjiWebApp");
    }

    /** Calls the bridge from a page's thread and waits for its answer. */
    private String fromPage(Supplier<String> call) {
        // The call runs on a new thread, as a page's call would, and the test polls until an
        // answer is set. A null answer cannot be told apart from none yet.
        AtomicReference<String> answer = new AtomicReference<>();
        new Thread(() -> answer.set(call.get())).start();
        Wait.until(() -> answer.get() != null);
        return answer.get();
    }

    private String lastUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void deviceInfoAnswersThePage() throws Exception {
        JSONObject info = new JSONObject(fromPage(() -> page.getDeviceInfo("onDevice")));
        // The returned text is the data object itself. The same data also reaches the page wrapped
        // with status 1 in a call to the named callback, as the last URL shows.
        assertEquals("2", info.getString("platform"));
        assertEquals(AppInfoUtil.getUdid(activity), info.getString("udid"));
        assertEquals("gm_shouxiangdashi@" + activity.getPackageName(), info.getString("pluginid"));
        assertTrue(lastUrl(), lastUrl().startsWith("javascript:onDevice('{\"status\":1,\"data\":"));
    }

    @Test
    public void onlineUserIsStoredAndReadBack() throws Exception {
        String user = "{\"orderId\":\"o-1\",\"userType\":0,\"name\":\"Lin\",\"birthday\":631152000,"
                + "\"gender\":1,\"cesuanName\":\"bazi\",\"isUnHour\":0}";
        // The first store runs off the main thread like a page call. The wait ends once the order
        // id can be found in the store.
        new Thread(() -> page.MMCOnlineUserInfo(user)).start();
        Wait.until(() -> OnlineDataStore.getInstance(activity).existsOrder("o-1"));
        // the same order again is not stored twice
        page.MMCOnlineUserInfo(user);

        // The query's userType and cesuanName match the stored user, so exactly one entry must
        // come back even though it was sent twice.
        JSONArray list = new JSONObject(fromPage(() -> page.MMCOnlineGetUserInfo(
                "{\"userType\":0,\"cesuanName\":\"bazi\"}", "onUsers"))).getJSONArray("list");
        assertEquals(1, list.length());
        assertEquals("Lin", list.getJSONObject(0).getString("name"));
        // birthday comes back as the same number the page sent.
        assertEquals(631152000L, list.getJSONObject(0).getLong("birthday"));
        assertTrue(lastUrl(), lastUrl().startsWith("javascript:onUsers('"));
    }

    @Test
    public void loggedInUserReachesThePage() throws Exception {
        // the app's bridge, as the application sets it up, serves the next page
        ConfigBuilder.DefaultHolder.instance.setBridge(new UserBridge());
        // Opening a second activity after setting the bridge lets its WebView be set up with
        // UserBridge; the activity from setUp was built without it.
        activity = oms.mmc.app.WebBrowserActivityTest.open("https://web.example/account");
        webView = activity.fragment.webView;
        page = (MMCJsCallJava) shadowOf(webView).getJavascriptInterface("lingjiWebApp");
        LoginManager2 login = LoginManager2.getInstance();
        // With no user or token set yet, the reply is an empty object.
        assertEquals("{}", fromPage(() -> page.getUserInfo("onUser")));

        TalvavanUserInFo user = new TalvavanUserInFo();
        user.setUserId("u-1");
        user.setNickName("Lin");
        TokenModel token = new TokenModel();
        token.setAccessToken("token-1");
        token.setExpireTime(7200);
        token.setLoginTime(System.currentTimeMillis());
        // The session singleton's fields are set directly. The finally block clears them and the
        // bridge, so later tests do not see a logged-in user.
        login.userInfo = user;
        login.token = token;
        try {
            JSONObject info = new JSONObject(fromPage(() -> page.getUserInfo("onUser")));
            assertEquals("u-1", info.getString("userid"));
            assertEquals("Lin", info.getString("nickname"));
            assertEquals("token-1", info.getString("token"));
            assertTrue(lastUrl(), lastUrl().startsWith("javascript:onUser('"));
        } finally {
            login.userInfo = null;
            login.token = null;
            ConfigBuilder.DefaultHolder.instance.setBridge(null);
        }
    }

    @Test
    public void pagePayOpensThePayModeScreenWithThePagesOrder() {
        // the home tile's page mode 1 and Google market flag choose the pay-mode screen and Google Play
        new Thread(() -> page.MMCOnlinePay("{\"order_id\":\"o-7\",\"pay_point\":\"p-3\"}", "onPay")).start();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can take it
        // on the next line.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        PayIntentParams pay = started.getParcelableExtra(PayIntentParams.KEY);
        assertEquals("o-7", pay.onLineOrderId);
        assertEquals("p-3", pay.onLineServerId);
        assertTrue(pay.enabGmPay);
        // The only consumable SKU is the pay point prefixed with online_, here "online_p-3".
        assertArrayEquals(new String[]{"online_p-3"}, pay.consumableSkus);
        // Building the pay screen from the same intent checks that the screen stays open and that
        // its fragment received the params with the order id.
        MMCPayActivity screen = Robolectric.buildActivity(MMCPayActivity.class, started).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals(pay.onLineOrderId, screen.payFragment.payIntentParams.onLineOrderId);
    }

    @Test
    public void repliesTakeTheFormOfTheCallingInterface() throws Exception {
        // a callback name gets a call of that function; single quotes in the data are escaped
        JsBridge2.callJs(webView, "done", 1, "it's", null);
        // In the expected URL the single quote in the data appears as \' so that it cannot end the
        // quoted argument of done(...).
        assertEquals("javascript:done('{\"status\":1,\"data\":\"it\\'s\"}')", lastUrl());
        // no callback: no reply
        JsBridge2.callJs(webView, null, 1, "x", null);
        // A null callback name loads nothing, so the last URL is still the previous reply.
        assertEquals("javascript:done('{\"status\":1,\"data\":\"it\\'s\"}')", lastUrl());

        // MMCWKEventClient.postMessage: method, params and callback id in one message; the answer
        // goes to MMCWKEventWeb.callJsFunc with the id
        MMCJsCallJavaV2 v2 = (MMCJsCallJavaV2) shadowOf(webView).getJavascriptInterface("MMCWKEventClient");
        // getAppInfo is sent without a params field and still answers with status 1.
        v2.postMessage("{\"methodName\":\"getAppInfo\",\"callBackID\":\"cb-7\"}");
        assertTrue(lastUrl(), lastUrl().startsWith("javascript:MMCWKEventWeb.callJsFunc('cb-7', '{\"status\":1"));
        // params is itself a JSON string. userType 2 matches no stored user in the cleared store,
        // so data is the text of an empty list.
        v2.postMessage("{\"methodName\":\"MMCOnlineGetUserInfo\",\"params\":\"{\\\"userType\\\":2}\",\"callBackID\":\"cb-8\"}");
        assertTrue(lastUrl(), lastUrl().startsWith("javascript:MMCWKEventWeb.callJsFunc('cb-8', '{\"status\":1,\"data\":\"{\\\"list\\\":[]}\""));
    }
}
