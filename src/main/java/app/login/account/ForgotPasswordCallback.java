/*
 * Handles the server's answer to a forgot-password request for a LoginManager2 presenter. Both
 * outcomes do nothing once isActivityGone reports true. Otherwise the progress indicator is
 * dismissed. An error then shows the message parsed from the response, and success clears saved
 * login data, shows a success text and closes the screen.
 */
package app.login.account;

import android.content.Context;

import com.velviria.talvavan.login.R;

import login.ui.ToastHelper;
import g.i.a.d.ReportRequestCallback;
import g.i.a.i.Response2;
import g.i.a.k.ResponseParser;

// 忘记密码的界面回调
public class ForgotPasswordCallback extends ReportRequestCallback {
    public final Context context;
    public final LoginManager2 presenter;
    public final ToastHelper toaster;

    public ForgotPasswordCallback(LoginManager2 presenter, Context context, ToastHelper toaster) {
        this.presenter = presenter;
        this.context = context;
        this.toaster = toaster;
    }

    @Override
    public void onError(Response2<String> response) {
        if (LoginManager2.isActivityGone(this.context)) {
            return;
        }
        this.presenter.dismissProgress();

        // 忘记密码失败
        this.toaster.showText(this.context, ResponseParser.parse(response).message);
    }

    @Override
    public void onSuccess(Response2<String> response) {
        if (LoginManager2.isActivityGone(this.context)) {
            return;
        }
        // 忘记密码成功

        this.presenter.dismissProgress();

        // 清除登录的数据
        login.module.LoginManager2.getInstance().clearLoginData(this.context);

        // 提示忘记密码成功
        this.toaster.showResId(this.context, R.string.talvavan_login_hint_forgot_succ);
        // 关闭界面
        this.presenter.finishActivity(this.context);
    }
}
