package app.main;

import android.content.Context;

import login.module.LoginModuleImpl;

/**
 * Login settings: a fixed platform id, with phone login and automatic login both turned off.
 */
public final class AppConfig extends LoginModuleImpl {
    @Override
    public String getPlatformId() {
        return "111111";
    }

    @Override
    public boolean isPhoneLoginEnabled(Context context) {
        return false;
    }

    @Override
    public boolean isAutoLoginEnabled(Context context) {
        return false;
    }
}
