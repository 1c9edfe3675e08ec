package app.login.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import g.i.a.d.ReportRequestCallback;
import g.i.a.i.Response2;
import g.i.a.k.ResponseParser;
import login.ui.ToastHelper;

/**
 * Handles the reply of a code or password login: the token in the data field logs the user in.
 */
public class LoginRequestCallback extends ReportRequestCallback {
    public final LoginManager2 loginManager;
    public final Context context;
    /** True for the SMS-code login, false for the password login. */
    public final boolean quick;

    public LoginRequestCallback(LoginManager2 loginManager, Context context, boolean quick) {
        this.loginManager = loginManager;
        this.context = context;
        this.quick = quick;
    }

    @Override
    public void onError(Response2<String> response) {
        if (LoginManager2.isActivityGone(context)) {
            return;
        }
        loginManager.dismissProgress();
        ToastHelper.getInstance().showText(context, ResponseParser.parse(response).message);
    }

    @Override
    public void onSuccess(Response2<String> response) {
        if (LoginManager2.isActivityGone(context)) {
            return;
        }
        loginManager.dismissProgress();
        try {
            loginManager.loginWithToken(context, new JSONObject(response.body).getString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
