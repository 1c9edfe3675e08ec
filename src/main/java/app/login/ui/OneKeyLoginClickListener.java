/*
 * Debounced one-key login button that asks for READ_PHONE_STATE through the owner's
 * PermissionRequester and starts one-key login once the permission is granted.
 */
package app.login.ui;

import android.Manifest;
import android.view.View;

import app.support.DebouncedClickListener;
import app.lib.permission.PermissionCallback;
import com.umeng.analytics.MobclickAgent;

public class OneKeyLoginClickListener extends DebouncedClickListener {
    public final QuickLoginFragment owner;

    public OneKeyLoginClickListener(QuickLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDebouncedClick(View v) {
        // The callback and activity are set before request, so the requester has them when the
        // permission result arrives; a denial does nothing.
        owner.permissionHelper.callback = new PermissionCallback() {
            @Override
            public void onGranted() {
                owner.startOneKeyLogin();
                MobclickAgent.onEvent(owner.getActivity(), "plug_login_btn", "一键登录");
            }

            @Override
            public void onDenied(String[] deniedPermissions) {}
        };
        owner.permissionHelper.activity = owner.getActivity();
        owner.permissionHelper.request(owner.getActivity(), 100, null, Manifest.permission.READ_PHONE_STATE);
    }
}
