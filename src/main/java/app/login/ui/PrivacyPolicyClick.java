/*
 * Debounced click handler for the privacy policy text; it asks the login module to open the
 * account page for a result, passing argument 2.
 */
package app.login.ui;

import android.view.View;

import login.module.LoginManager2;
import app.support.DebouncedClickListener;

public class PrivacyPolicyClick extends DebouncedClickListener {
public final LoginFragment loginFragment;

public PrivacyPolicyClick(LoginFragment loginFragment) {
this.loginFragment = loginFragment;
}

@Override
public void onDebouncedClick(View v) {
LoginManager2.getInstance().loginModule.openAccountPageForResult(loginFragment.getActivity(), 2);
}
}
