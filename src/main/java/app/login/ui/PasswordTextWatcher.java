package app.login.ui;

/** The show/hide toggle of ResetPasswordFragment.passwordEdit. */
public class PasswordTextWatcher extends PasswordToggleWatcher {

    public PasswordTextWatcher(ResetPasswordFragment host) {
        super(host.passwordToggle);
    }
}
