/*
 * Starts either the camera or the gallery to pick an image, depending on pickType, which
 * PickerClickListener sets from the chosen dialog item. Results come back to the activity under
 * request code 102 for the camera and 101 for the gallery.
 */
package app.login.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

import app.lib.permission.PermissionRequester;
import app.util.LoginValidator;

public class ImagePicker {

    public Activity activity;
    public PermissionRequester permission = new PermissionRequester();
    public int pickType;
    public Uri photoUri;
    public File photoFile;
    public String authority;
    public PickerListener listener;
    public Fragment fragment;

    public ImagePicker(Activity activity) {
        this.activity = activity;
        // Must match a FileProvider authority declared by the app, or getUriForFile throws when
        // the camera is launched.
        authority = activity.getPackageName() + ".mmc.sdk.share.provider";
    }

    public static void launchPicker(ImagePicker owner) {
        // 开启相机
        if (owner.pickType == 0) {
            File file = LoginValidator.createImageFile();
            owner.photoUri = (Build.VERSION.SDK_INT >= 24) ? FileProvider.getUriForFile(owner.activity, owner.authority, file) : Uri.fromFile(file);
            owner.photoFile = file;
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", owner.photoUri);
            owner.activity.startActivityForResult(intent, 102);
        } else if (owner.pickType == 1) {
            // 开启相册
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            owner.activity.startActivityForResult(intent, 101);
        }
    }

    public interface PickerListener {
    }
}
