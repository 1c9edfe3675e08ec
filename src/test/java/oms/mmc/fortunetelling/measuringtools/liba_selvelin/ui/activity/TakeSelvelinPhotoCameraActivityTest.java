/*
 * Checks that the camera screen's shutter button saves the photo. The screen must then finish with
 * RESULT_OK and the saved file's path under key_photo_path. A Robolectric shadow for Camera,
 * registered through @Config, replaces takePicture. Its JPEG callback receives, straight away, a
 * 40 by 30 image built by UploadSelvelinActivityTest.jpeg.
 */
package oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TakeSelvelinPhotoCameraActivityTest.JpegCamera.class)
public class TakeSelvelinPhotoCameraActivityTest {

    /** The device's camera: its shutter delivers a small JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            try {
                jpeg.onPictureTaken(UploadSelvelinActivityTest.jpeg(40, 30), null);
            } catch (Exception e) {
                // Wraps the checked exception from JPEG encoding, because this override cannot
                // declare it.
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void shutterReturnsThePathOfTheSavedPicture() {
        TakeSelvelinPhotoCameraActivity activity = Robolectric.buildActivity(TakeSelvelinPhotoCameraActivity.class).setup().get();
        activity.findViewById(R.id.picture).performClick();
        // The result code and intent are read only after the activity has finished.
        Wait.until(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File saved = new File(shadowOf(activity).getResultIntent().getStringExtra("key_photo_path"));
        // A non-empty file at the returned path shows the bytes were written.
        assertTrue(saved.length() > 0);
    }
}
