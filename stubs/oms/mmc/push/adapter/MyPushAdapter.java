/*
 * Stand-in for the push SDK's adapter service (not served): it would pull messages from the maker's
 * push server, which is not here. It takes the remind's start (push_icon_res, pushAdapter) and stops.
 */
package oms.mmc.push.adapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MyPushAdapter extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
