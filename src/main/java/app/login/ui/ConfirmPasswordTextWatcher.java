/*
 * The host's confirmPasswordToggle is read once, in the constructor, so it must already be set
 * when this watcher is built.
 */
package app.login.ui;

/** The show/hide toggle of ResetPasswordFragment.confirmPasswordEdit. */
public class ConfirmPasswordTextWatcher extends PasswordToggleWatcher {

    public ConfirmPasswordTextWatcher(ResetPasswordFragment host) {
        super(host.confirmPasswordToggle);
    }
}
