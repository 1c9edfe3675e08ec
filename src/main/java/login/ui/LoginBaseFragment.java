package login.ui;

import web.browser.BaseFragment;

/**
 * Adds nothing to WebFragment. It only gives the login UI its own base type.
 */
public class LoginBaseFragment extends BaseFragment {
}
