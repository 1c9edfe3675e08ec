/*
 * Turns the reply of the account check into a yes or no for the listener: on success the data
 * field, itself JSON text, is parsed and its "exist" flag is passed on; on error the server's
 * message is shown as a toast. Both paths first drop the reply if the screen is gone, then close
 * the progress dialog.
 */
package app.login.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import g.i.a.d.ReportRequestCallback;
import g.i.a.i.Response2;
import g.i.a.k.ResponseParser;
import login.ui.ToastHelper;

/**
 * Handles the account check: tells the listener whether the account is already registered.
 */
public class CheckAccountCallback extends ReportRequestCallback {
    public final LoginManager2 loginManager;
    public final Context context;
    public final LoginManager2.MarkerListener listener;

    public CheckAccountCallback(LoginManager2 loginManager, Context context, LoginManager2.MarkerListener listener) {
        this.loginManager = loginManager;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onError(Response2<String> response) {
        // A reply that arrives after the activity is gone must not touch its views or show a
        // toast, so it is ignored, and the progress dialog is left as it is.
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
            // The data field holds JSON as a string, so it is parsed twice; a missing key or bad
            // text lands in the catch, and the listener is then never called.
            JSONObject data = new JSONObject(new JSONObject(response.body).getString("data"));
            listener.onResult(data.getBoolean("exist"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
