package login.module;

import android.content.Context;

import app.login.account.GmLoginHandler;
import app.login.account.SocialLoginHandler;

/**
 * Test variant. It turns on debug mode, one-key login and WeChat, and uses GmLoginHandler.
 * Everything else comes from LoginModuleImpl.
 */
public class TestLoginModule extends LoginModuleImpl {
    @Override
    public boolean isOneKeyLoginEnabled(Context context) {
        return true;
    }

    @Override
    public boolean isDebugMode() {
        return true;
    }

    @Override
    public boolean isWechatEnabled(Context context) {
        return true;
    }

    @Override
    public SocialLoginHandler createService() {
        return new GmLoginHandler();
    }
}
