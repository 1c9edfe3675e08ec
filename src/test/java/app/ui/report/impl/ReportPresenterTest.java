/*
 * Drives ReportPresenter against the server from StandInServer.start, whose ReportRoutes list
 * holds one report tied to this device's id with an empty user_id. syncReports is tried first
 * while logged out: the view gets a toast and the report stays without an owner. After logIn it is
 * tried again: onSyncSuccess fires and the report carries the new user's id. bindOrder then runs
 * with the stored installation id emptied, and the paths the server received must show an
 * installations call before the account binding. Each step polls with Wait.until instead of
 * asserting at once.
 */
package app.ui.report.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.TokenModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import app.support.KvStore;
import app.ui.report.base.ReportView;
import k.a.g1.AppInfoUtil;
import login.module.LoginManager2;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import oms.mmc.fortunetelling.measuringtools.liba_core.bean.ReportData;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.OrderBeanContent;
import standin.server.AuthRoutes;
import standin.server.ReportRoutes;
import standin.server.StandInServer;
import testsupport.Wait;

/** What MainActivity asks of the report presenter when a user logs in: sync the reports, bind the orders. */
@RunWith(RobolectricTestRunner.class)
public class ReportPresenterTest {

    /**
     * A ReportView that records only what the test checks: toast texts in order and a count of
     * onSyncSuccess calls. The other callbacks do nothing.
     */
    static final class RecordingView implements ReportView {
        final List<String> toasts = new ArrayList<>();
        int synced;

        public void showOrder(OrderBeanContent bean) {
        }

        public void showReport(ReportData reportData) {
        }

        public void onDeleteSuccess() {
        }

        public void onSyncSuccess() {
            synced++;
        }

        public void showLoading(String text) {
        }

        public void dismissLoading() {
        }

        public void showToast(String msg) {
            toasts.add(msg);
        }
    }

    @After
    public void logOut() {
        LoginManager2.getInstance().clearLoginData(RuntimeEnvironment.getApplication());
    }

    /**
     * Fields alternate name and value, so an odd count would index past the array. The reply body
     * is parsed as a JSON object, and try-with-resources closes the response.
     */
    private static JSONObject post(StandInServer server, String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path).post(form.build()).build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** Logs a new user in at the stand-in login server, as the app's session holds it afterwards. */
    private static String logIn(StandInServer server, String phone) throws Exception {
        // The code requested here is read back through AuthRoutes.codeFor and sent with the phone
        // to the quick-login route.
        post(server, "/auth/sms", "phone", phone);
        JSONObject reply = post(server, "/auth/user/quick", "phone", phone, "code", AuthRoutes.codeFor(phone));
        // The reply's data field is Base64 of a token JSON. Its access_token and expires_in fill a
        // TokenModel that is stamped with the current time as its login time.
        JSONObject tokenJson = new JSONObject(new String(Base64.getDecoder().decode(reply.getString("data")), StandardCharsets.UTF_8));
        TokenModel token = new TokenModel();
        token.setAccessToken(tokenJson.getString("access_token"));
        token.setExpireTime(tokenJson.getLong("expires_in"));
        token.setLoginTime(System.currentTimeMillis());
        LoginManager2 session = LoginManager2.getInstance();
        // The session singleton's fields are set directly, and the @After method clears them with
        // clearLoginData so the next test starts logged out.
        session.token = token;
        session.userInfo = new TalvavanUserInFo();
        session.userInfo.setUserId(AuthRoutes.findUser(phone).id);
        return AuthRoutes.findUser(phone).id;
    }

    @Test
    public void syncPassesTheDevicesReportsToTheUserAndBindOrderBindsTheInstallation() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // device_sn uses the same AppInfoUtil.getDeviceId value this app reports. user_id starts
        // empty, so a later match shows that the sync assigned it.
        JSONObject report = new JSONObject().put("id", "7001").put("report_id", "r7001").put("version", "v2").put("name", "Eve")
                .put("device_sn", AppInfoUtil.getDeviceId(app)).put("user_id", "").put("is_del", 0);
        ReportRoutes.reports.add(report);
        ReportPresenter presenter = new ReportPresenter();
        RecordingView view = new RecordingView();
        presenter.view = view;

        // logged out, the server refuses the sync and the view hears why
        presenter.syncReports();
        Wait.until(() -> !view.toasts.isEmpty());
        assertEquals(0, view.synced);
        assertEquals("", report.getString("user_id"));

        String userId = logIn(server, "13800001234");
        presenter.syncReports();
        Wait.until(() -> view.synced == 1);
        // The JSON object added to ReportRoutes.reports is read here, so the server route must
        // have written user_id into that same object.
        assertEquals(userId, report.getString("user_id"));

        // no installation id stored yet: it is registered first
        KvStore.putValue("talvavan_pay_installed_id", "");
        // Requests already logged are skipped, so only the calls made by bindOrder are looked at.
        int asked = server.received.size();
        presenter.bindOrder();
        Wait.until(() -> server.received.stream().skip(asked).anyMatch(r -> r.endsWith("/order_app/bind/account")));
        List<String> calls = server.received.stream().skip(asked).toList();
        int bind = -1;
        int installation = -1;
        // bind keeps the last index of an account-bind call, and installation keeps the first
        // installations call. For example, with calls [installations, bind], installation is 0 and
        // bind is 1.
        for (int i = 0; i < calls.size(); i++) {
            bind = calls.get(i).endsWith("/order_app/bind/account") ? i : bind;
            installation = calls.get(i).endsWith("/order_app/installations") && installation < 0 ? i : installation;
        }
        // Also fails when no installations call was seen, because installation then stays -1.
        assertTrue(installation >= 0 && installation < bind);
    }
}
