/*
 * A login-flow content screen that displays the privacy text. It inflates its own layout. After
 * the superclass's onViewCreated has run, it sets the title bar's title and puts the privacy
 * string into the layout's text view.
 */
package app.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

import login.ui.LoginContentFragment;

public class PrivacyFragment extends LoginContentFragment {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_privacy_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(R.string.talvavan_login_login_regist2);
        TextView mTvDescription = view.findViewById(R.id.talvavan_privacy_tv);
        mTvDescription.setText(R.string.talvavan_privacy_txt);
    }
}
