/*
 * One Robolectric test of WatchGoogleVideoActivity under a plain Application. After the main
 * looper runs the queued load result, the activity must hide the progress bar and set the tip text
 * to video_load_fail. It must also stay open rather than finish.
 */
package oms.mmc.gmad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The plain Application replaces the manifest's application class, so the app's own startup code
 * does not run here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchGoogleVideoActivityTest {

    @Test
    public void aVideoThatFailsToLoadStopsTheSpinnerAndSaysSo() {
        WatchGoogleVideoActivity activity = Robolectric.buildActivity(WatchGoogleVideoActivity.class).setup().get();
        // Running the main looper's queue delivers the failed load to the activity before the
        // views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.WatchVideo_progressBar).getVisibility());
        assertEquals(activity.getString(R.string.video_load_fail),
                ((TextView) activity.findViewById(R.id.WatchVideo_tvLoadTip)).getText().toString());
        assertFalse(activity.isFinishing());
    }
}
