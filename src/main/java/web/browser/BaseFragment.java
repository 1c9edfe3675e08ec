package web.browser;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: looks views up in the fragment's own view.
 */
public class BaseFragment extends Fragment {

    public View findView(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }
}
