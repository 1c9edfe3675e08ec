/*
 * Reacts to the result of the forgot-password request for one screen, unless that screen is
 * finishing or destroyed. An error shows the server message as a toast and closes the progress
 * dialog. A success closes the dialog, shows the success hint and finishes the Activity.
 */
package app.login.account;

import android.content.Context;

import com.velviria.talvavan.login.R;

import login.ui.ToastHelper;
import g.i.a.d.ReportRequestCallback;
import g.i.a.i.Response2;
import g.i.a.k.ResponseParser;

public class ForgotPasswordCallback2 extends ReportRequestCallback {
    public final LoginManager2 loginManager;
    public final Context context;
    public final ToastHelper errorNotifier;

    public ForgotPasswordCallback2(LoginManager2 loginManager, Context context, ToastHelper toastHelper) {
        this.loginManager = loginManager;
        this.context = context;
        this.errorNotifier = toastHelper;
    }

    @Override
    public void onError(Response2<String> response) {
        if (LoginManager2.isActivityGone(context)) {
            return;
        }
        final ResponseParser.ResponseInfo responseInfo = ResponseParser.parse(response);
        // Here the toast comes before the dialog is dismissed, the reverse of the order on the
        // success path.
        errorNotifier.showText(context, responseInfo.message);
        loginManager.dismissProgress();
    }

    @Override
    public void onSuccess(Response2<String> response) {
        if (LoginManager2.isActivityGone(context)) {
            return;
        }
        loginManager.dismissProgress();
        errorNotifier.showResId(context, R.string.talvavan_login_hint_forgot_succ);
        loginManager.finishActivity(context);
    }
}
