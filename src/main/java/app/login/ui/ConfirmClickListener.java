/*
 * Handles the confirm button of ForgetEmailFragment. It reads the e-mail, code and new password
 * from the host's fields, checks them in that order, and posts them to the password-forget path.
 * The reply goes to a ForgetPasswordCallback bound to the same host.
 */
package app.login.ui;

import android.view.View;

import com.lzy.okgo.request.PostRequest;

import app.helper.RequestHelper;
import app.net.json.ApiConfig;
import app.util.LoginValidator;

/**
 * Confirms the e-mail password reset: sends the address, the code from the e-mail and the new
 * password, with type "email".
 */
public class ConfirmClickListener implements View.OnClickListener {
    public final ForgetEmailFragment host;

    public ConfirmClickListener(ForgetEmailFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        String email = RequestHelper.getText(host.phoneEdit);
        String code = RequestHelper.getText(host.verifyEdit);
        String password = RequestHelper.getText(host.passwordEdit);
        // The && chain stops at the first failed check, so later fields are not checked and no
        // request is made.
        if (LoginValidator.validateEmail(host.getActivity(), email)
                && LoginValidator.validateCode(host.getActivity(), true, code)
                && LoginValidator.validatePassword(host.getActivity(), password)) {
            String path = "/auth/user/password/forget";
            PostRequest<String> request = new PostRequest<>(ApiConfig.buildUrl(path));
            RequestHelper.addHeaders(request, ApiConfig.getHost(), path);
            request.params("account", email);
            request.params("password", password);
            request.params("type", "email");
            request.params("code", code);
            request.execute(new ForgetPasswordCallback(host));
        }
    }
}
