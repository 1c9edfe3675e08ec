package web.browser;

import androidx.fragment.app.Fragment;

/**
 * Base type of the login screens that share the title bar (login.ui.LoginContentFragment).
 */
public abstract class WebBaseFragment extends Fragment {
}
