package app.login.ui;

import android.view.View;

import login.module.LoginManager2;
import app.support.DebouncedClickListener;

/**
 * Debounced click handler for the user agreement text; it asks the login module to open the
 * account page for a result, passing argument 1.
 */
public class UserAgreementClick extends DebouncedClickListener {
public final LoginFragment loginFragment;

public UserAgreementClick(LoginFragment loginFragment) {
this.loginFragment = loginFragment;
}

@Override
public void onDebouncedClick(View v) {
LoginManager2.getInstance().loginModule.openAccountPageForResult(loginFragment.getActivity(), 1);
}
}
