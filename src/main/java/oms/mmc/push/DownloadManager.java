/*
 * Builds one download request for an app package and queues it with Android's download service,
 * returning the id that service assigns. The notification stays visible while loading and after
 * completion. For name "app" and version "2.1" the file is "app_2.1.apk" in the public Downloads
 * folder and the description is "app 2.1".
 */
package oms.mmc.push;

import android.app.DownloadManager.Request;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads an advertised app's package through the system's download service, with a
 * notification.
 */
public class DownloadManager {

    private final Context context;

    public DownloadManager(Context context) {
        this.context = context;
    }

    public long addDownloadTask(String url, String name, String title, String version) {
        Request request = new Request(Uri.parse(url))
                .setTitle(title)
                .setDescription(name + " " + version)
                .setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + "_" + version + ".apk");
        android.app.DownloadManager system = (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return system.enqueue(request);
    }
}
