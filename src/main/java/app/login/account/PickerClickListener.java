/*
 * Handles the choice made in the camera-or-gallery dialog, and the item index becomes the picker's
 * pickType. On Android 6.0 and later the needed permission is requested, and PermissionCallback
 * launches the picker once it is granted. Older versions launch the picker at once.
 */
package app.login.account;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import com.velviria.talvavan.login.R;

import app.lib.permission.PermissionRequester;

public class PickerClickListener implements DialogInterface.OnClickListener {
    public final ImagePicker owner;

    public PickerClickListener(ImagePicker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.pickType = which;

        // 权限处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Index 0 means camera and needs CAMERA; any other index needs WRITE_EXTERNAL_STORAGE.
            String permission = which == 0 ? Manifest.permission.CAMERA : Manifest.permission.WRITE_EXTERNAL_STORAGE;
            owner.permission.callback = new PermissionCallback(owner);

            Activity activity = owner.activity;
            owner.permission.activity = activity;
            // The request goes through the fragment when one is set, and through the activity
            // otherwise.
            Object owner = this.owner.fragment == null ? activity : this.owner.fragment;
            String activityString = activity.getString(R.string.talvavan_profile_change_permission_text);
            PermissionRequester requester = this.owner.permission;
            // 验证权限
            requester.request(owner, 105, new String[]{activityString}, permission);
            return;
        }
        // 无须判断权限，直接打开相机或相册
        ImagePicker.launchPicker(owner);
    }
}
