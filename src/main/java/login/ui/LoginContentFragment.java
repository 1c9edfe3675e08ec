/*
 * Base fragment that places a subclass's content view inside the shared login layout, which has a
 * title bar.
 */
package login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.LoginTitleBar;

import web.browser.BaseFragment;

public abstract class LoginContentFragment extends BaseFragment {

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public LoginTitleBar titleBar;

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Content is built first, so titleBar is still null inside createContentView and is set
        // only after the base layout inflates.
        View containerView = createContentView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the container's layout params are not applied to the root.
        View view = inflater.inflate(R.layout.talvavan_login_base_frag, null);
        titleBar = view.findViewById(R.id.talvavan_login_title);
        ((FrameLayout) view.findViewById(R.id.talvavan_login_frag_container)).addView(containerView, new FrameLayout.LayoutParams(-1, -1));
        return view;
    }
}
