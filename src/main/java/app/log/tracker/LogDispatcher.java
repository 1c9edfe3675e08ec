package app.log.tracker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one background thread that builds, caches and flushes the tracking logs in order.
 */
public class LogDispatcher {

    public static LogDispatcher instance;
    public static ExecutorService executor;

    public static synchronized LogDispatcher getInstance() {
        if (instance == null) {
            instance = new LogDispatcher();
            executor = Executors.newSingleThreadExecutor();
        }
        return instance;
    }
}
