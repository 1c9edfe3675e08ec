package app.main;

import android.content.Context;

import login.module.LoginModuleImpl;

/**
 * Login settings: a fixed platform id, with the WeChat and QQ buttons both turned off.
 */
public final class AppConfig extends LoginModuleImpl {
    @Override
    public String getPlatformId() {
        return "111111";
    }

    @Override
    public boolean isWxLoginEnabled(Context context) {
        return false;
    }

    @Override
    public boolean isQqLoginEnabled(Context context) {
        return false;
    }
}
