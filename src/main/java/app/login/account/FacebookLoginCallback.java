/*
 * Receives the Facebook SDK's login outcome for one FacebookLogin instance. Success fetches the
 * profile with the new token, while cancel and error both tell the listener null, so a caller
 * cannot tell them apart.
 */
package app.login.account;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    public final FacebookLogin facebookLogin;

    public FacebookLoginCallback(FacebookLogin facebookLogin) {
        this.facebookLogin = facebookLogin;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        facebookLogin.fetchUserInfo(loginResult.getAccessToken());
    }

    @Override
    public void onCancel() {
        if (facebookLogin.listener != null) {
            facebookLogin.listener.onThirdPartyLoginSuccess(null);
        }
    }

    @Override
    public void onError(FacebookException error) {
        if (facebookLogin.listener != null) {
            facebookLogin.listener.onThirdPartyLoginSuccess(null);
        }
    }
}
