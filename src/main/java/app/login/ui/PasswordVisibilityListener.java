/*
 * Eye-icon handler for ForgetEmailFragment that flips the fragment's passwordVisible flag and
 * applies it to the password field and icon through LoginValidator.
 */
package app.login.ui;

import android.view.View;

import app.util.LoginValidator;

public class PasswordVisibilityListener implements View.OnClickListener {
    public final ForgetEmailFragment host;

    public PasswordVisibilityListener(ForgetEmailFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.passwordVisible = !host.passwordVisible;
        LoginValidator.togglePasswordVisibility(host.passwordEdit, host.passwordToggle, host.passwordVisible);
    }
}
