/*
 * Reacts to a login check on the main activity: on failure it logs the user out, shows the
 * login-expired message and opens the login module's settings page, while success does nothing.
 */
package m.a.d.a.b.c.login;

import oms.mmc.fortunetelling.measuringtools.liba_core.R;
import oms.mmc.fortunetelling.measuringtools.liba_core.ui.activity.MainActivity;

import login.module.LoginManager2;

public final class LoginStateListener implements LoginManager2.LoginCallback {
    public final MainActivity activity;

    @Override
    public final void onResult(boolean success) {
        if (!success) {
            LoginManager2.getInstance().logout(this.activity);
            this.activity.showToast(this.activity.getString(R.string.ksx_login_outdate));
            LoginManager2.getInstance().loginModule.openSettingsPage(this.activity);
        }
    }

    public LoginStateListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
