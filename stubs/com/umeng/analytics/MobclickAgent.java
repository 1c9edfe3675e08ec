/*
 * Stand-in for Umeng analytics' MobclickAgent (not served): events and page views go nowhere;
 * the crash/error reports given to reportError are kept in memory (reportedErrors) so a run or a
 * test can read them.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    /** Every error report sent, in order. */
    public static final List<String> reportedErrors = new CopyOnWriteArrayList<>();

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void reportError(Context context, String error) {
        reportedErrors.add(error);
    }
}
