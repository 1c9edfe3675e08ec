/*
 * Delayed task that finishes the host fragment's activity, and skips this when the fragment is
 * detached and getActivity() returns null.
 */
package app.login.ui;

public class FinishActivityRunnable implements Runnable {
    public final ForgetEmailFragment host;

    public FinishActivityRunnable(ForgetEmailFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.getActivity() != null) {
            host.getActivity().finish();
        }
    }
}
