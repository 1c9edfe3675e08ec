/*
 * Ends a registration request. On error the server's message is shown through the ToastHelper
 * passed in. On success a broadcast goes out with this package name and type 3, then the data
 * field's token goes to LoginManager2.loginWithToken. Every reply is dropped when the activity is
 * gone, and otherwise the progress dialog is closed before anything else.
 */
package app.login.account;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import g.i.a.d.ReportRequestCallback;
import g.i.a.i.Response2;
import g.i.a.k.ResponseParser;
import login.module.LoginModule;
import login.ui.ToastHelper;

/**
 * Handles the reply of a registration: announces it (broadcast type 3) and logs in with the token
 * in the data field.
 */
public class RegisterCallback extends ReportRequestCallback {
    public final LoginManager2 loginManager;
    public final Context context;
    public final boolean email;
    public final ToastHelper toastHelper;
    public final LoginModule module;

    public RegisterCallback(LoginManager2 loginManager, Context context, boolean email, ToastHelper toastHelper, LoginModule module) {
        this.loginManager = loginManager;
        this.context = context;
        this.email = email;
        this.toastHelper = toastHelper;
        this.module = module;
    }

    @Override
    public void onError(Response2<String> response) {
        if (LoginManager2.isActivityGone(context)) {
            return;
        }
        loginManager.dismissProgress();
        toastHelper.showText(context, ResponseParser.parse(response).message);
    }

    @Override
    public void onSuccess(Response2<String> response) {
        if (LoginManager2.isActivityGone(context)) {
            return;
        }
        loginManager.dismissProgress();
        Intent intent = new Intent();
        intent.setAction("mmc.talvavan.login.action");
        intent.putExtra("talvavan_login_pkg", context.getPackageName());
        intent.putExtra("talvavan_login_type", 3);
        // The broadcast is sent before the body is parsed, so it goes out even when the data field
        // is missing and the login below ends in the catch.
        context.sendBroadcast(intent);
        try {
            loginManager.loginWithToken(context, new JSONObject(response.body).getString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
