package app.login.util;

import com.lzy.okgo.request.PostRequest;

import app.net.json.ApiConfig;
import g.i.a.d.ReportRequestCallback;

/**
 * Asks the login server to send a verification code by e-mail.
 */
public class CodeSender {
    /** Set from the session's init: the app runs in debug mode. */
    public static boolean debugMode = false;

    public static void sendEmailCode(String email, ReportRequestCallback callback) {
        String path = "/auth/email";
        PostRequest<String> request = new PostRequest<>(ApiConfig.buildUrl(path));
        request.headers(ApiConfig.buildAuthHeaders(ApiConfig.getHost(), request.getMethod().toString(), path));
        request.params("email", email);
        request.execute(callback);
    }
}
