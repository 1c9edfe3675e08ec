package app.login.api;

import com.lzy.okgo.request.GetRequest;

import app.net.json.ApiConfig;
import g.i.a.d.ReportRequestCallback;

/**
 * Requests of the login server that are not tied to one screen.
 */
public class LoginApi {

    /** Asks whether a phone number or e-mail address is already registered. */
    public static void checkAccount(String account, ReportRequestCallback callback) {
        String path = "/auth/account/check";
        GetRequest<String> request = new GetRequest<>(ApiConfig.buildUrl(path));
        request.headers(ApiConfig.buildAuthHeaders(ApiConfig.getHost(), request.getMethod().toString(), path));
        request.params("account", account);
        request.execute(callback);
    }
}
