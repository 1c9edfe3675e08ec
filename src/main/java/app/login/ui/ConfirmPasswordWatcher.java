package app.login.ui;

/** The show/hide toggle of ForgetPasswordFragment.passwordEdit2. */
public class ConfirmPasswordWatcher extends PasswordToggleWatcher {

    public ConfirmPasswordWatcher(ForgetPasswordFragment host) {
        super(host.passwordToggle2);
    }
}
