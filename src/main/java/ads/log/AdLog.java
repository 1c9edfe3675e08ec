package ads.log;

import android.util.Log;

/**
 * The ad views' log. Debug, verbose and info lines are written only while debug is set
 * (AdsInitializer.setDebug); errors always.
 */
public final class AdLog {

    public static boolean debug = false;

    private AdLog() {
    }

    private static void print(int priority, String tag, String msg) {
        if (debug || priority >= Log.ERROR) {
            Log.println(priority, tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void verbose(String tag, String msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }
}
