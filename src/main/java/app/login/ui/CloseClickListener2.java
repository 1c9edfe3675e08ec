/*
 * Handles the close or skip button on the login screen. It logs an analytics click, then tells the
 * login module the screen was closed and cancelled, and always finishes the host activity.
 */
package app.login.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import login.module.LoginModule;

public class CloseClickListener2 implements View.OnClickListener {
public final LoginFragment loginFragment;

public CloseClickListener2(LoginFragment loginFragment) {
this.loginFragment = loginFragment;
}

@Override
public void onClick(View view) {
MobclickAgent.onEvent(this.loginFragment.getActivity(), "plug_login_btn", "点击关闭");
LoginModule loginListener = this.loginFragment.loginListener;
// With no module set, both callbacks are skipped, but the activity below still finishes.
if (loginListener != null) {
loginListener.onLoginClose(this.loginFragment.getActivity());
this.loginFragment.loginListener.onLoginCancel(this.loginFragment.getActivity());
}
this.loginFragment.getActivity().finish();
}
}
