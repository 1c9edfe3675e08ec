/*
 * Chrome client for a WebView that raises web database quotas and answers page file inputs with a
 * camera-or-gallery dialog. onShowFileChooser keeps the page's callback in a public field, and the
 * dialog's click and cancel listeners read and settle it through this shared instance, together
 * with the activity, the host and the camera URI.
 */
package app.webbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * 文件选择器客户端
 */
public class FileChooserClient extends WebChromeClient {
    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathCallbacks;

    public Uri cameraImageUri;

    public Activity activity;
    public ChooserOwner host;

    public FileChooserClient(Activity activity, ChooserOwner host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // 5 * 1024 * 1024 is 5,242,880 bytes, granted whatever size the page estimated.
        quotaUpdater.updateQuota(5 * 1024 * 1024); // 单个数据库允许占用的最大空间
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        filePathCallbacks = filePathCallback;
        if (host != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setItems(new String []{"相机", "图库"}, new ChooserClickListener(this));
            builder.setOnCancelListener(new ChooserCancelListener(this));
            builder.show();
        }
        // Returning true tells the WebView the callback will be answered here; with no host, no
        // dialog appears and the stored callback stays unanswered.
        return true;
    }

    public interface ChooserOwner {

    }
}
