/*
 * Each start reads every saved OrderTask file from PayManager's order cache on a new thread and
 * resends it with a blocking request. A file is deleted only when PayManager.parseResponse reports
 * success. Files that cannot be read or sent, or whose reply is not a success, stay on disk for
 * the next start, and the thread stops the service by its startId when done.
 */
package oms.mmc.pay.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.android.volley.toolbox.RequestFuture;
import com.velviria.base.http.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import app.net.request.SyncStringRequest;
import app.pay2.PayManager;
import oms.mmc.R;
import oms.mmc.pay.OrderTask;
import vendor.http.client.core.RequestManager;

/**
 * Resends the Google orders that PayManager cached after a failed upload; a file is deleted once
 * the server accepts it, the rest stay for the next start.
 */
public class SaveOrderService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // From API 26 on, the service first posts a low-importance notification on its own channel
        // and runs in the foreground while resending.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel("mmc_pay_order", getString(R.string.com_velviria_pay_act_name),
                    NotificationManager.IMPORTANCE_LOW));
            startForeground(1001, new Notification.Builder(this, "mmc_pay_order")
                    .setSmallIcon(R.drawable.com_velviria_pay_gm_img)
                    .setContentTitle(getString(R.string.com_velviria_pay_order_check)).build());
        }
        // The work runs off the main thread because each request waits on future.get().
        new Thread(new Runnable() {
            @Override
            public void run() {
                resend(PayManager.getInstance(SaveOrderService.this).mOrderCache.orderDir.listFiles());
                // stopSelf(startId) stops the service only if no newer start has come in, so a
                // second start keeps it alive for its own thread.
                stopSelf(startId);
            }
        }).start();
        // The service is not restarted if killed; unsent orders still sit in their files.
        return START_NOT_STICKY;
    }

    public void resend(File[] files) {
        // listFiles gives null when the directory is missing or unreadable, and then nothing is
        // resent.
        if (files == null) return;
        for (File file : files) {
            try {
                OrderTask task;
                try (FileInputStream fis = new FileInputStream(file)) {
                    task = (OrderTask) new ObjectInputStream(fis).readObject();
                }
                HttpRequest.Builder builder = new HttpRequest.Builder(task.url);
                builder.method = "post".equalsIgnoreCase(task.method) ? 1 : 0;
                builder.params.putAll(task.params);
                RequestFuture<String> future = RequestFuture.newFuture();
                RequestManager.getInstance(this).add(new SyncStringRequest(builder.build(), future), null);
                if (PayManager.parseResponse(future.get()).isSuccess()) {
                    file.delete();
                }
            } catch (Exception e) {
                // kept for the next start
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
