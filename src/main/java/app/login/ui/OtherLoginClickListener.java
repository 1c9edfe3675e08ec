/*
 * Debounced button that logs an analytics event, opens the alternative login flow through the
 * LoginManager2 singleton's login module and then finishes the quick-login activity.
 */
package app.login.ui;

import android.view.View;

import login.module.LoginManager2;
import app.support.DebouncedClickListener;
import com.umeng.analytics.MobclickAgent;

public class OtherLoginClickListener extends DebouncedClickListener {
    public final QuickLoginFragment owner;

    public OtherLoginClickListener(QuickLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDebouncedClick(View v) {
        MobclickAgent.onEvent(owner.getActivity(), "plug_login_btn", "点击其他方式登录");
        LoginManager2.getInstance().loginModule.startOtherLogin(owner.getActivity());
        // Finishing comes last because both calls above use the activity.
        owner.getActivity().finish();
    }
}
