/*
 * Click handler that closes the activity hosting the given RegisterFragment when its view is
 * tapped.
 */
package app.login.ui;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    public final RegisterFragment host;

    public BackClickListener(RegisterFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.getActivity().finish();
    }
}
