/*
 * Debounced close button for the quick-login screen that finishes the owner's activity and then
 * records a "plug_login_btn" event through MobclickAgent.
 */
package app.login.ui;

import android.view.View;

import app.support.DebouncedClickListener;
import com.umeng.analytics.MobclickAgent;

public class CloseClickListener extends DebouncedClickListener {
    public final QuickLoginFragment owner;

    public CloseClickListener(QuickLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDebouncedClick(View v) {
        owner.getActivity().finish();
        // finish() only schedules the close, so getActivity() still returns the activity here for
        // the event.
        MobclickAgent.onEvent(owner.getActivity(), "plug_login_btn", "关闭");
    }
}
