package app.common.base.helper;

import android.app.Activity;

/**
 * Holds the activity whose pages the analytics service is told about.
 */
public class PageTracker {
    public Activity activity;
}
