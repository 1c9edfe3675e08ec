package login.ui;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the login dialog fragments (app.login.ui.QuickLoginFragment2).
 */
public abstract class BaseFragment extends DialogFragment {
}
