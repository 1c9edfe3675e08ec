/*
 * Tracks pages through activity lifecycle callbacks and feeds events to EventTracker. Creating a
 * PageTrackable activity queues a log flush on LogDispatcher's executor, lets the page track
 * itself and may log $StartApp. Destroying one clears the title overrides, logs $EndApp, and
 * queues a last flush and scheduler stop. Every started activity starts a timer under its activity
 * id. Every stopped one submits a $Scan event under that same id, titled from PageUtils or from a
 * non-empty EventTracker.extras entry for its key.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.velviria.lamandys.liba_datapick.enums.LogType;

import app.log.tracker.EventTracker;
import app.log.tracker.LogDispatcher;
import app.log.tracker.LogFlushTask;
import app.prefs.AppPreferences;
import app.util.LoginValidator;
import app.util.PageUtils;

import org.json.JSONObject;

public class AutoTrackCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only PageTrackable activities trigger the flush, trackPage and $StartApp; other
        // activities still get the start and stop callbacks below.
        if (activity instanceof PageTrackable) {
            EventTracker tracker = EventTracker.getInstance();
            LogDispatcher.getInstance();
            LogFlushTask logFlushTask = new LogFlushTask(tracker);
            // A failed submit is printed and does not stop trackPage or $StartApp below.
            try {
                LogDispatcher.executor.execute(logFlushTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 埋点页面
            ((PageTrackable) activity).trackPage();

            // $StartApp is skipped only when the saved app_id is exactly O01; a missing app_id
            // reads as the default and is logged.
            String appId = AppPreferences.getInstance().prefs.getString("app_id", "");
            if (!"O01".equals(appId)) {
                EventTracker.getInstance().trackAutoEvent("$StartApp", new JSONObject());
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The key comes from getActivityId, the same call onActivityStopped uses for the pageName
        // of its $Scan log.
        String key = LoginValidator.getActivityId(activity);
        EventTracker.getInstance().startTimer(key);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            // 页面路径上报
            String screenName = PageUtils.getPageName(activity, null);
            String key = LoginValidator.getActivityKey(activity);
            if (EventTracker.getInstance().extras.containsKey(key)) {
                String value = EventTracker.getInstance().extras.get(key);
                if (!TextUtils.isEmpty(value)) {
                    screenName = value;
                }
            }
            String pageName = LoginValidator.getActivityId(activity);
            JSONObject properties = new JSONObject();
            properties.put("$title", screenName);
            // getCanonicalName is null for anonymous or local activity classes.
            properties.put("$screen_name", activity.getClass().getCanonicalName());
            properties.toString();

            EventTracker tracker = EventTracker.getInstance();
            // The inner catch covers only submitLog; the outer one covers the title lookup and
            // JSON building, so no exception leaves the callback.
            try {
                tracker.submitLog(pageName, LogType.TRACK, "$Scan", properties, "auto_track");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof PageTrackable) {
            // Clears every title override in extras, not just this activity's, before $EndApp is
            // logged.
            EventTracker.getInstance().extras.clear();
            // 应用结束
            JSONObject properties = new JSONObject();
            EventTracker.getInstance().trackAutoEvent("$EndApp", properties);
            // The flush runs on the dispatcher's executor after the $EndApp task, so $EndApp is
            // cached before it goes up, and before stopScheduler, so buffered logs are written
            // before the scheduler halts. Each step checks logWriter for null on its own.
            LogDispatcher.executor.execute(() -> {
                if (EventTracker.getInstance().logWriter != null) {
                    EventTracker.getInstance().logWriter.flush(false);
                }
                if (EventTracker.getInstance().logWriter != null) {
                    EventTracker.getInstance().logWriter.stopScheduler();
                }
            });
        }
    }
}
