/*
 * All the level methods lead into log(int, String, String, Throwable), which filters by the debug
 * flag and writes through Log.println. The methods that take no tag use getTag(). writeToFile,
 * logDir and signatureValid are stored here but not read within this class.
 */
package app.support;

import android.util.Log;

/**
 * The app's log: one debug switch, and the folder (logDir) where crash logs are kept for the next
 * start to report. Debug and info lines are written only while debug is set.
 */
public class Logger {

    public static boolean debug = false;
    public static boolean writeToFile = false;
    public static String logDir;
    public static boolean signatureValid;

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void setSignatureValid(boolean valid) {
        signatureValid = valid;
    }

    public static String getTag() {
        return "MMCLog";
    }

    public static void log(int priority, String tag, String msg, Throwable tr) {
        // WARN and ERROR always pass. Lower levels pass only while debug is set; for example, info
        // with debug off has priority 4, below WARN's 5, and is dropped.
        if (!debug && priority < Log.WARN) {
            return;
        }
        // String.valueOf prints a null message as "null". With a throwable, its stack trace
        // follows the message on a new line.
        Log.println(priority, tag, tr == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * log, d and debug(tag, msg) all make the same debug-level call.
     */
    public static void log(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String msg) {
        log(Log.DEBUG, getTag(), msg, null);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void info(String msg) {
        log(Log.INFO, getTag(), msg, null);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void e(String msg) {
        log(Log.ERROR, getTag(), msg, null);
    }

    public static void e(String msg, Throwable tr) {
        log(Log.ERROR, getTag(), msg, tr);
    }

    public static void error(String msg) {
        log(Log.ERROR, getTag(), msg, null);
    }

    public static void error(String msg, Throwable tr) {
        log(Log.ERROR, getTag(), msg, tr);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }
}
