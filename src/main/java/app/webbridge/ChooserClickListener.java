/*
 * Handles the camera-or-gallery choice made in the dialog that FileChooserClient shows for a
 * page's file input. Choosing the camera first checks the camera permission, then points the
 * capture at a file in the external cache and keeps that file's share URI on the owner. Choosing
 * the gallery opens a system chooser for images. Either way the intent is started from the host
 * fragment's activity, which receives the result under request code 1323 for the camera or 132 for
 * the gallery.
 */
package app.webbridge;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.support.AppUtils;
import java.io.File;
import java.io.IOException;
import web.browser.WebBrowserFragment;

/**
 * 选择监听器
 */
public class ChooserClickListener implements DialogInterface.OnClickListener {

    public final FileChooserClient owner;

    public ChooserClickListener(FileChooserClient client) {
        owner = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        FileChooserClient.ChooserOwner chooser = null;
        int requestCode;

        // Item 0 is the first dialog label, the camera; any other index takes the gallery path.
        if (which == 0) {
            // 应用没有相机权限时，先弹出权限请求
            if (ContextCompat.checkSelfPermission(owner.activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Without the permission nothing is launched: null is delivered so the page's
                // pending chooser ends instead of waiting, and the user has to choose again after
                // granting.
                ActivityCompat.requestPermissions(owner.activity, new String[]{Manifest.permission.CAMERA}, 110);
                if (owner.filePathCallbacks != null) {
                    owner.filePathCallbacks.onReceiveValue(null);
                }
                if (owner.filePathCallback != null) {
                    owner.filePathCallback = null;
                }
                return;
            }
            File cameraOutputFile = new File(owner.activity.getExternalCacheDir(),"output_image.jpg");
            try {
                if (cameraOutputFile.exists()) {
                    cameraOutputFile.delete();
                    cameraOutputFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Kept on the shared owner so it outlives this click; the same URI is handed to the
            // camera as its output target.
            owner.cameraImageUri = AppUtils.getShareUri(owner.activity,cameraOutputFile);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, owner.cameraImageUri);
            chooser = owner.host;
            requestCode = 1323;
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            chooser = owner.host;
            intent = Intent.createChooser(intent, "请选择需要上传的文件");
            requestCode = 132;
        }
        // 结果由宿主页面所在的 Activity 接收
        ((WebBrowserFragment.ChromeCallback) chooser).fragment.getActivity().startActivityForResult(intent, requestCode);
    }
}
