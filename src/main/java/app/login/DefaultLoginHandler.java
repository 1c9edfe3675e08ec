package app.login;

import android.content.Context;

import login.module.LoginManager2;
import login.module.LoginModule;

/**
 * After a login that left the profile incomplete, opens the profile page.
 */
public class DefaultLoginHandler implements LoginManager2.LoginHandler {

    @Override
    public void goProfile(Context context, boolean isLogin) {
        LoginModule module = LoginManager2.getInstance().loginModule;
        if (module != null) {
            module.openVipPage(context, false);
        }
    }
}
