package login.module;

import android.content.Context;

import app.login.account.GmLoginHandler;
import app.login.account.SocialLoginHandler;

/**
 * Test variant. It turns on debug mode and the Facebook and Google buttons, and uses GmLoginHandler.
 * Everything else comes from LoginModuleImpl.
 */
public class TestLoginModule extends LoginModuleImpl {
    @Override
    public boolean isFacebookLoginEnabled(Context context) {
        return true;
    }

    @Override
    public boolean isDebugMode() {
        return true;
    }

    @Override
    public boolean isGoogleLoginEnabled(Context context) {
        return true;
    }

    @Override
    public SocialLoginHandler createService() {
        return new GmLoginHandler();
    }
}
