package login.ui;

import web.browser.BaseFragment;

/**
 * Adds nothing to BaseFragment. It only gives the login UI its own base type.
 */
public class LoginBaseFragment extends BaseFragment {
}
