package app.lib.compress.dispatch;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs compression tasks one after another on a background thread.
 */
public final class TaskDispatcher {
    public final Handler handler;

    private TaskDispatcher() {
        HandlerThread thread = new HandlerThread("compress");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static final class Holder {
        public static final TaskDispatcher INSTANCE = new TaskDispatcher();
    }
}
