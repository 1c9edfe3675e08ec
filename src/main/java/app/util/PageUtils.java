/*
 * Derives a readable page title for an activity, which AutoTrackCallbacks uses as the $title of
 * its $Scan events. getPageName delegates to getActivityTitle. That method looks up an
 * EventTracker.extras override under the LoginValidator activity key, then falls back to the
 * support action bar and finally to the activity's own title.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.log.tracker.EventTracker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

public class PageUtils {

    private static final SimpleDateFormat SDF = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    /**
     * Returns the activity title when it is non-empty, else null; a null activity, an empty title
     * or any exception gives null.
     */
    public static String getPageName(Activity activity, View view) {
        try {
            String activityTitle = null;

            if (activity != null) {
                activityTitle = getActivityTitle(activity);
            }

            if (!TextUtils.isEmpty(null) && !TextUtils.isEmpty(activityTitle)) {
                return String.format(Locale.CHINA, "%s|%s", activityTitle, null);
            } else if (!TextUtils.isEmpty(null)) {
                return null;
            } else if (!TextUtils.isEmpty(activityTitle)) {
                //activityTitle有值
                return activityTitle;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Title precedence: a non-empty extras entry for the activity key, then the support action
     * bar's title, then activity.getTitle().
     */
    public static String getActivityTitle(Activity activity) {
        // Any exception, including a null activity.getTitle(), yields null instead of propagating.
        try {
            String activityTitle = null;

            Map<String, String> extras = EventTracker.getInstance().extras;
            String key = LoginValidator.getActivityKey(activity);
            // An entry that is present but empty still falls through to the action bar and
            // getTitle checks.
            if (extras.containsKey(key)) {
                activityTitle = extras.get(key);
            }

            // from the support action bar
            if (TextUtils.isEmpty(activityTitle) && activity instanceof AppCompatActivity) {
                ActionBar supportActionBar = ((AppCompatActivity) activity).getSupportActionBar();
                // A bar whose title is empty is skipped as well, so only non-empty text is taken.
                if (supportActionBar != null && !TextUtils.isEmpty(supportActionBar.getTitle())) {
                    activityTitle = supportActionBar.getTitle().toString();
                }
            }

            if (TextUtils.isEmpty(activityTitle)) {
                activityTitle = activity.getTitle().toString();
            }

            return activityTitle;
        } catch (Exception e) {
            return null;
        }
    }

}
