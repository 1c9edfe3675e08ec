package app.login.account;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Receives the outcome of the Facebook login; registered with LoginManager in
 * FacebookLogin.registerCallback2.
 */
public class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    public FacebookLoginCallback(FacebookLogin facebookLogin) {
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
    }
}
