/*
 * Click listener for the register entry on LoginFragment. It logs the tap, then opens the
 * bind-email page through the host's login listener, unless the host hides its login button or has
 * no listener.
 */
package app.login.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

public class RegisterClickListener implements View.OnClickListener {

    public final LoginFragment host;

    public RegisterClickListener(LoginFragment loginFragment) {
        host = loginFragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(host.getActivity(), "plug_login_btn", "点击注册");
        if (!host.hideLoginButton && host.loginListener != null) {
            host.loginListener.openBindEmailPage(host.getActivity());
        }
    }
}
