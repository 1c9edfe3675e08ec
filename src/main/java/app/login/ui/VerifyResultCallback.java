/*
 * Receives the account-check result started by PhoneLoginFragment and decides by mode whether to
 * send the SMS code. Mode 2 stops on fail, mode 3 stops on success and mode 4 stops on fail, each
 * with its own toast. In every other case, including unknown modes, it sends the code through the
 * fragment's LoginManager2 without a captcha.
 */
package app.login.ui;

import com.velviria.talvavan.login.R;

import app.login.account.LoginManager2;
import login.ui.ToastHelper;

public class VerifyResultCallback implements LoginManager2.MarkerListener {

    public final PhoneLoginFragment fragment;

    public final int mode;

    public VerifyResultCallback(PhoneLoginFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onResult(boolean fail) {
        ToastHelper toastHelper = ToastHelper.getInstance();
        if (mode == 2) {
            if (fail) {
                toastHelper.showResId(fragment.getActivity(), R.string.talvavan_login_hint_register_fail);
                return;
            }
        } else if (mode == 3) {
            if (!fail) {
                toastHelper.showResId(fragment.getActivity(), R.string.talvavan_login_hint_register_fail2);
                return;
            }
        } else if (mode == 4 && fail) {
            toastHelper.showResId(fragment.getActivity(), R.string.talvavan_login_hint_register_fail3);
            return;
        }
        fragment.loginManager.sendVerifyCode(fragment.getActivity(), null, null, fragment.getFullPhone(), fragment.isDomestic(), fragment);
    }
}
