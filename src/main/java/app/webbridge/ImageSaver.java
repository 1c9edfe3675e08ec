/*
 * Saves a bitmap as a JPEG on external storage once write permission is granted. It shows a short
 * toast when permission is denied, when the bitmap is null, or after a successful save. The helper
 * supplies the activity and context used for the toasts and for the media-scanner broadcasts.
 */
package app.webbridge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import app.lib.permission.PermissionCallback;
import oms.mmc.R;

/**
 * A permission callback that carries the bitmap to save; both fields are fixed at construction.
 */
public class ImageSaver implements PermissionCallback {

    public final Bitmap bitmap;

    public final PhotoSaveHelper helper;

    public ImageSaver(PhotoSaveHelper photoSaveHelper, Bitmap bitmap) {
        this.helper = photoSaveHelper;
        this.bitmap = bitmap;
    }

    @Override
    public void onDenied(String[] permissions) {
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(helper.context, R.string.lingji_save_no_permission, 0).show();
    }

    @Override
    public void onGranted() {
        PhotoSaveHelper helper = this.helper;
        Bitmap bitmap = this.bitmap;
        try {
            // A null bitmap ends in the failure toast and nothing is written.
            if (bitmap != null && !bitmap.equals("")) {
                // In any storage state other than mounted, the method returns quietly with no
                // toast and no file.
                if (Environment.getExternalStorageState().equals("mounted")) {
                    String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                            + "SampleAppImage/";
                    File dir = new File(dirPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The file name is the current time in milliseconds plus .jpg, for example
                    // 1700000000000.jpg.
                    File file = new File(dirPath, System.currentTimeMillis() + ".jpg");
                    FileOutputStream stream = new FileOutputStream(file);
                    try {
                        // Quality is 90 of 100, and the finally block closes the stream even if
                        // compress or flush throws.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        stream.flush();
                    } finally {
                        stream.close();
                    }
                    Activity activity = helper.activity;
                    Toast.makeText(activity, activity.getString(R.string.lingji_save_path), 0).show();
                    Uri uri = Uri.fromFile(file);
                    // Lets the gallery pick up the new image
                    helper.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    // A second scan request goes out through the WebView's context, with a URI
                    // built from the path string.
                    helper.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                            Uri.parse("file://" + file.getPath())));
                }
            } else {
                Toast.makeText(helper.context, R.string.lingji_web_photo_fail, 0).show();
            }
        } catch (Exception e) {
            // Any exception, such as a FileOutputStream error after the directory could not be
            // made, is only printed and the user gets no toast.
            e.printStackTrace();
        }
    }
}
