/*
 * Second step of loading a captcha. Given a uuid from UuidFetcher, it shows the progress dialog
 * again and requests /auth/verify/code with that uuid, and CaptchaCallback decodes the image.
 * CaptchaCallback reads its package-private fields directly for the context, dialog owner, toast
 * helper and captcha listener.
 */
package app.login.account;

import android.content.Context;

import com.lzy.okgo.request.GetRequest;

import app.net.json.ApiConfig;
import app.net.AbstractResponseListener;
import login.ui.ToastHelper;

public class UuidResponseListener extends AbstractResponseListener {
    final LoginManager2 loginManager;
    final Context context;
    final ToastHelper toastHelper;
    final LoginManager2.CaptchaListener captchaListener;

    public UuidResponseListener(LoginManager2 loginManager, Context context, ToastHelper toastHelper,
                                LoginManager2.CaptchaListener captchaListener) {
        this.loginManager = loginManager;
        this.context = context;
        this.toastHelper = toastHelper;
        this.captchaListener = captchaListener;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast straight to String. UuidFetcher passes only a non-empty uuid string
        // here.
        String uuid = (String) result;
        if (!LoginManager2.isActivityGone(context)) {
            loginManager.showProgress(context);
            CaptchaCallback captchaCallback = new CaptchaCallback(this, uuid);
            GetRequest request = new GetRequest(ApiConfig.buildUrl("/auth/verify/code"));
            request.headers(ApiConfig.buildAuthHeaders(ApiConfig.getHost(), request.getMethod().toString(), "/auth/verify/code"));
            request.params("uuid", uuid);
            request.execute(captchaCallback);
        }
    }
}
