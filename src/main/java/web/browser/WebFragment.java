package web.browser;

import androidx.fragment.app.Fragment;

/**
 * Base type of the login screens (login.ui.LoginBaseFragment).
 */
public class WebFragment extends Fragment {
}
