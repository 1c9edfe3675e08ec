package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the show/hide toggle of ResetPasswordFragment.confirmPasswordEdit only while the field holds text.
 */
public class ConfirmPasswordTextWatcher implements TextWatcher {
    public final ResetPasswordFragment host;

    public ConfirmPasswordTextWatcher(ResetPasswordFragment host) {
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
        host.confirmPasswordToggle.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
