/*
 * Bundles an activity and a WebView, with the view's context, together with a permission
 * requester. It converts dp to pixels and starts a permission-gated photo save that hands the
 * bitmap to an ImageSaver.
 */
package app.webbridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import app.lib.permission.PermissionRequester;

public class PhotoSaveHelper {
    public Activity activity;
    public Context context;
    public PermissionRequester permissionRequester;
    public int pageHeight;
    public String pageTitle;
    public int pageWidth;
    public WebView webView;

    public int dpToPx(int i) {
        // Adding 0.5 before truncating rounds the result: at density 2.75, 10 dp gives 27.5 + 0.5
        // = 28 px.
        return (int) ((((float) i) * this.activity.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static void savePhoto(PhotoSaveHelper photoSaveHelper, Bitmap bitmap) {
        PermissionRequester requester = photoSaveHelper.permissionRequester;
        // The callback and activity are set before request is called, so the outcome of this
        // request is handled by the saver for this bitmap, using request code 250.
        requester.callback = new ImageSaver(photoSaveHelper, bitmap);
        Activity activity = photoSaveHelper.activity;
        requester.activity = activity;
        requester.request(activity, 250, null, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public PhotoSaveHelper(Activity activity, WebView webView) {
        this.webView = webView;
        this.activity = activity;
        this.permissionRequester = new PermissionRequester();
        // The context comes from the WebView, so webView must not be null.
        this.context = this.webView.getContext();
    }
}
