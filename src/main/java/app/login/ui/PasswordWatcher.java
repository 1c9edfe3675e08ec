package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the show/hide toggle of ForgetPasswordFragment.passwordEdit1 only while the field holds text.
 */
public class PasswordWatcher implements TextWatcher {
    public final ForgetPasswordFragment host;

    public PasswordWatcher(ForgetPasswordFragment host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        host.passwordToggle1.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
