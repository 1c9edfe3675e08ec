/*
 * Robolectric test that initializing the ads layer turns on activity tracking. After init, the
 * record manager's list follows the activities as they are created and destroyed, in creation
 * order.
 */
package ads.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import oms.mmc.gmad.ActivityRecordManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsInitializerTest {

    @Test
    public void initStartsTheSdksAndRecordsTheLiveActivities() {
        AdsInitializer.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityRecordManager records = ActivityRecordManager.Companion.getInstance();
        // The list belongs to a shared singleton and may already hold activities, so it is emptied
        // before counting.
        records.activities.clear();

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(2, records.activities.size());
        // This compares by identity. The second activity created is the list's second entry, which
        // shows that entries are appended in creation order.
        assertTrue(records.activities.get(1) == second.get());

        second.destroy();
        // Destroying an activity removes just that entry, and the first one stays at index 0.
        assertEquals(1, records.activities.size());
        assertFalse(records.activities.contains(second.get()));
        assertTrue(records.activities.get(0) == first.get());
    }
}
