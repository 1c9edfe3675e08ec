package m.a.d.a.b.c.login;

import oms.mmc.fortunetelling.measuringtools.liba_core.R;
import oms.mmc.fortunetelling.measuringtools.liba_core.ui.activity.MainActivity;

import sdk.user.login.msg.handler.LoginMsgHandler;

/**
 * Handles the result of a login-state check for MainActivity. A successful result does nothing;
 * only a failure changes state.
 */
public final class LoginStateListener implements LoginMsgHandler.LoginCallback {
    public final MainActivity activity;

    @Override
    public final void onResult(boolean success) {
        // Logs out before showing the toast and opening settings, so the settings page opens with
        // the user already signed out.
        if (!success) {
            LoginMsgHandler.getMsgHandler().logout(this.activity);
            this.activity.showToast(this.activity.getString(R.string.ksx_login_outdate));
            LoginMsgHandler.getMsgHandler().interactive.openSettingsPage(this.activity);
        }
    }

    public LoginStateListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
