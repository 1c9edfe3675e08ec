package login.ui;

import web.browser.WebFragment;

/**
 * Adds nothing to WebFragment. It only gives the login UI its own base type.
 */
public class LoginBaseFragment extends WebFragment {
}
