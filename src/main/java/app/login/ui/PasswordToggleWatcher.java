/*
 * Keeps a toggle view's visibility in step with whether a password field holds text, and reacts
 * only after each edit; subclasses just pick which toggle view.
 */
package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows a password field's show/hide toggle only while the field holds text.
 */
public class PasswordToggleWatcher implements TextWatcher {
    public final View toggle;

    public PasswordToggleWatcher(View toggle) {
        this.toggle = toggle;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the toggle's space, so the layout does not shift as
        // text is typed or cleared.
        toggle.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
