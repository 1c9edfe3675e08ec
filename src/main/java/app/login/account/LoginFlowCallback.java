/*
 * Handles the reply to a login request. Once it has checked that the screen still exists, it
 * closes the progress dialog. It then either shows the parsed error as a toast or goes on to load
 * the profile through LoginManager2.fetchUserInfo, which gives the result to the listener passed
 * in.
 */
package app.login.account;

import android.content.Context;

import login.ui.ToastHelper;
import g.i.a.d.ReportRequestCallback;
import g.i.a.i.Response2;
import g.i.a.k.ResponseParser;

public class LoginFlowCallback extends ReportRequestCallback {
    public final LoginManager2 loginManager;
    public final Context context;
    public final LoginManager2.LoginSuccessListener listener;

    public LoginFlowCallback(LoginManager2 loginManager, Context context, LoginManager2.LoginSuccessListener listener) {
        this.loginManager = loginManager;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onError(Response2<String> response) {
        if (LoginManager2.isActivityGone(context)) {
            return;
        }
        loginManager.dismissProgress();
        final ResponseParser.ResponseInfo responseInfo = ResponseParser.parse(response);
        ToastHelper.getInstance().showText(context, responseInfo.message);
    }

    @Override
    public void onSuccess(Response2<String> response) {
        if (LoginManager2.isActivityGone(context)) {
            return;
        }
        loginManager.dismissProgress();
        // fetchUserInfo shows the progress dialog again. When no access token is stored, it
        // returns without calling the listener.
        loginManager.fetchUserInfo(context, listener);
    }
}
