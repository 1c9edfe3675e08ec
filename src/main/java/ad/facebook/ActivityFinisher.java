/*
 * When run, finishes the last activity in ActivityRecordManager's shared list, if any, then has
 * the container's handler run a ShowAdRunnable for it after 500 ms, and sets the container's
 * hasClosed flag at once.
 */
package ad.facebook;

import android.app.Activity;

import java.util.ArrayList;

import oms.mmc.gmad.ActivityRecordManager;

public final class ActivityFinisher implements Runnable {
    public final AdContainerView host;

    @Override
    public final void run() {
        AdContainerView container = this.host;
        int adType = AdContainerView.defaultAdType;
        ActivityRecordManager activityRecordManager = ActivityRecordManager.Companion.getInstance();
        Activity obj;
        // With an empty list there is nothing to finish, but the delayed post still happens.
        if (activityRecordManager.activities.size() > 0) {
            ArrayList<Activity> activities = activityRecordManager.activities;
            obj = activities.get(activities.size() - 1);
        } else {
            obj = null;
        }

        Activity topActivity = obj;
        if (topActivity != null) {
            topActivity.finish();
        }

        container.handler.postDelayed(new ShowAdRunnable(container), 500L);
        this.host.hasClosed = true;
    }

    public ActivityFinisher(AdContainerView host) {
        this.host = host;
    }
}
