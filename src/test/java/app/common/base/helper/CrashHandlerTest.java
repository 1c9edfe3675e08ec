/*
 * Robolectric test of storing a crash and reporting it later. CrashHandler writes the exception to
 * the log folder and passes it on to the handler it wraps. The next call to reportStoredErrors
 * sends the stored text to Umeng and deletes the file, so the two start-ups must happen in that
 * order.
 */
package app.common.base.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import app.config3.UmengHelper;
import app.support.Logger;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {

    @Test
    public void aStoredCrashIsReportedOnTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        // External storage is marked as mounted so that the log folder can be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Logger.debug = false;
        // MobclickAgent's list of reported errors is static, so it is cleared before the check
        // below.
        MobclickAgent.reportedErrors.clear();

        // First start: the log folder is set up, then the app crashes.
        UmengHelper.reportStoredErrors(app);
        boolean[] handedOn = {false};
        // The lambda acts as the previously installed handler, and uncaughtException must still
        // call it after storing the crash.
        new CrashHandler((t, e) -> handedOn[0] = true).uncaughtException(
                Thread.currentThread(), new IllegalStateException("palm crash 42"));
        File[] stored = new File(Logger.logDir).listFiles();
        // One crash gives exactly one stored file.
        assertEquals(1, stored.length);
        assertTrue(handedOn[0]);

        // Next start: the stored crash goes to Umeng and its file is gone.
        UmengHelper.reportStoredErrors(app);
        Wait.until(() -> !MobclickAgent.reportedErrors.isEmpty());
        assertTrue(MobclickAgent.reportedErrors.get(0).contains("palm crash 42"));
        // Deleting the file may finish after the report, so the test polls for it separately.
        Wait.until(() -> new File(Logger.logDir).listFiles().length == 0);
    }
}
