/*
 * Routes the result of a third-party login check. Success goes straight to registerThirdUser with
 * an empty username and code, with no screen check or dialog dismissal here. An error closes the
 * dialog and branches on the server code: 304017 and 304026 open AccountBindFragment in email or
 * phone mode, 304025 opens WorkOrderFragment, and any other code only shows the message.
 */
package app.login.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.support.Iterators;
import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import app.login.ui.AccountBindFragment;
import app.login.ui.WorkOrderFragment;
import g.i.a.d.ReportRequestCallback;
import g.i.a.i.Response2;
import g.i.a.k.ResponseParser;

public class ThirdLoginCallback extends ReportRequestCallback {
    public final LoginManager2 loginManager;
    public final Context context;
    public final ThirdUserInFo userInfo;

    public ThirdLoginCallback(LoginManager2 loginManager, Context context, ThirdUserInFo userInfo) {
        this.loginManager = loginManager;
        this.context = context;
        this.userInfo = userInfo;
    }

    @Override
    public void onError(Response2<String> response) {
        if (LoginManager2.isActivityGone(context)) {
            return;
        }
        loginManager.dismissProgress();
        final ResponseParser.ResponseInfo responseInfo = ResponseParser.parse(response);
        switch (responseInfo.code) {
            case 304017:
                // with a known e-mail the registration is retried directly
                if (!TextUtils.isEmpty(userInfo.getEmail())) {
                    loginManager.registerThirdUser(context, userInfo, "", "");
                    break;
                }
                // With no e-mail on the profile, the profile goes in as the serializable data
                // extra, the bind screen opens in email mode, the message is shown and the current
                // Activity finishes.
                final Bundle emailBundle = new Bundle();
                emailBundle.putSerializable("data", userInfo);
                emailBundle.putString("type", "email");
                LoginDisplayActivity.start(context, AccountBindFragment.class, emailBundle);
                Iterators.a1(context, responseInfo.message);
                loginManager.finishActivity(context);
                break;
            case 304026:
                final Bundle phoneBundle = new Bundle();
                phoneBundle.putSerializable("data", userInfo);
                phoneBundle.putString("type", "phone");
                LoginDisplayActivity.start(context, AccountBindFragment.class, phoneBundle);
                Iterators.a1(context, responseInfo.message);
                loginManager.finishActivity(context);
                break;
            case 304025:
                final Bundle orderBundle = new Bundle();
                orderBundle.putSerializable("data", userInfo);
                // Unlike the two bind cases, this case neither shows the message nor finishes the
                // current Activity.
                LoginDisplayActivity.start(context, WorkOrderFragment.class, orderBundle);
                break;
            default:
                Iterators.a1(context, responseInfo.message);
                break;
        }
    }

    @Override
    public void onSuccess(Response2<String> response) {
        // registerThirdUser still checks the screen before showing its dialog, because
        // showProgress returns early for a gone Activity.
        loginManager.registerThirdUser(context, userInfo, "", "");
    }
}
