/*
 * Flushes cached logs. It reads the two stored log strings, turns the uploader's cache on, clears
 * its pending list and the store, then uploads the joined text when it is not empty.
 */
package app.log.tracker;

import android.text.TextUtils;

import app.prefs.LogCacheStore;

/**
 * Log 刷新工作者
 */
public class LogFlushTask implements Runnable {

    public final EventTracker tracker;

    @Override
    public void run() {
        LogUploader logWriter = tracker.logWriter;
        try {
            String logStr = LogCacheStore.getInstance().prefs.getString("logStr", "");
            String logStrCache = LogCacheStore.getInstance().prefs.getString("logStrCache", "");
            // Runs on the tracker's logWriter, so it needs a tracker built with a context;
            // otherwise the exception is printed and nothing is uploaded.
            logWriter.cacheEnabled = true;
            logWriter.pendingLogs.clear();
            // The store is cleared before the upload call, so it no longer holds these logs while
            // they are sent.
            LogCacheStore.getInstance().clearCache();
            // logStr comes first, then logStrCache, joined with no separator.
            String logs = logStr + logStrCache;
            if (!TextUtils.isEmpty(logs)) {
                logWriter.upload(logs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LogFlushTask(EventTracker tracker) {
        this.tracker = tracker;
    }
}
