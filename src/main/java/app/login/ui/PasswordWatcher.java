package app.login.ui;

/** The show/hide toggle of ForgetPasswordFragment.passwordEdit1. */
public class PasswordWatcher extends PasswordToggleWatcher {

    public PasswordWatcher(ForgetPasswordFragment host) {
        super(host.passwordToggle1);
    }
}
