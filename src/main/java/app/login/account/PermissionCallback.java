/*
 * Answers a permission request made for an ImagePicker. Granted launches the camera or gallery
 * according to the picker's pickType; denied shows the permission hint on the picker's activity.
 */
package app.login.account;

import com.velviria.talvavan.login.R;

import login.ui.ToastHelper;

public class PermissionCallback implements app.lib.permission.PermissionCallback {
    public final ImagePicker picker;

    public PermissionCallback(ImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onGranted() {
        ImagePicker.launchPicker(this.picker);
    }

    @Override
    public void onDenied(String[] permissions) {
        // 权限被拒绝
        ToastHelper.getInstance().showResId(this.picker.activity, R.string.talvavan_profile_change_permission_text);
    }
}
