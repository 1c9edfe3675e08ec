package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the show/hide toggle of ResetPasswordFragment.passwordEdit only while the field holds text.
 */
public class PasswordTextWatcher implements TextWatcher {
    public final ResetPasswordFragment host;

    public PasswordTextWatcher(ResetPasswordFragment host) {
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
        host.passwordToggle.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
