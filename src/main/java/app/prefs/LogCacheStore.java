package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.AppContextHolder;

/**
 * The tracking logs kept until they are uploaded: "logStr" (logs a failed upload kept) and
 * "logStrCache" (logs cached since the last upload).
 */
public class LogCacheStore {

    public static LogCacheStore instance;

    public final SharedPreferences prefs;

    public LogCacheStore(Context context) {
        prefs = context.getSharedPreferences("mmc_log_cache", Context.MODE_PRIVATE);
    }

    public static synchronized LogCacheStore getInstance() {
        if (instance == null) {
            instance = new LogCacheStore(AppContextHolder.appContext);
        }
        return instance;
    }

    /** Drops the logs cached since the last upload. */
    public void trimCache() {
        prefs.edit().remove("logStrCache").apply();
    }

    /** Drops every kept log. */
    public void clearCache() {
        prefs.edit().remove("logStr").remove("logStrCache").apply();
    }
}
