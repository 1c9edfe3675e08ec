/*
 * Handles the /auth/uuid reply in the captcha flow. After the screen check and closing the dialog,
 * an error shows the parsed message as a toast. A success reads the uuid from the data field,
 * which is itself a JSON string, and gives it to the ResponseListener; for fetchCaptcha that
 * listener is a UuidResponseListener.
 */
package app.login.account;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.talvavan.login.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ResponseListener;
import login.ui.ToastHelper;
import g.i.a.d.ReportRequestCallback;
import g.i.a.i.Response2;
import g.i.a.k.ResponseParser;

public class UuidFetcher extends ReportRequestCallback {
    public final LoginManager2 loginManager;
    public final Context context;
    public final ToastHelper errorNotifier;
    public final ResponseListener callback;

    public UuidFetcher(LoginManager2 loginManager, Context context, ToastHelper toastHelper, ResponseListener callback) {
        this.loginManager = loginManager;
        this.context = context;
        this.errorNotifier = toastHelper;
        this.callback = callback;
    }

    @Override
    public void onError(Response2<String> response) {
        if (LoginManager2.isActivityGone(context)) {
            return;
        }
        loginManager.dismissProgress();
        final ResponseParser.ResponseInfo responseInfo = ResponseParser.parse(response);
        errorNotifier.showText(context, responseInfo.message);
    }

    @Override
    public void onSuccess(Response2<String> response) {
        if (LoginManager2.isActivityGone(context)) {
            return;
        }
        loginManager.dismissProgress();
        // A body that is not JSON or has no data field is printed and shows the network-failure
        // hint. The listener is not called, and the dialog is already dismissed.
        try {
            JSONObject jsonObject = new JSONObject(response.body);
            final String data = jsonObject.getString("data");
            String uuid = null;
            // An empty data string, or inner JSON without a uuid key, leaves uuid null. An inner
            // parse error is only printed.
            if (!TextUtils.isEmpty(data)) {
                try {
                    uuid = new JSONObject(data).getString("uuid");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            // A null uuid and an empty one both show the network-failure hint, so the listener
            // only ever receives a non-empty string.
            if (TextUtils.isEmpty(uuid)) {
                errorNotifier.showResId(context, R.string.talvavan_login_hint_net_fail);
            } else {
                callback.onSuccess(uuid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorNotifier.showResId(context, R.string.talvavan_login_hint_net_fail);
        }

    }
}
