/*
 * Robolectric tests of the app's start. KsxApplication is the registered instance, and its
 * launcher intent opens WelcomeActivity. After five simulated seconds WelcomeActivity finishes and
 * starts MainActivity, which opens on the rb_ksx tab with HomeFragment visible and sends a
 * /v2/app/parameter request to the StandInServer. A second test checks that a MainActivity built
 * after the process lifecycle provider is set up becomes appOpenManager's current activity, and
 * that the ad load it triggers ends with no ad kept.
 */
package oms.mmc.fortunetelling.measuringtools.palmistrymasters.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.main.App;
import app.selvelin.home.listener.HomeFragment;
import oms.mmc.fortunetelling.measuringtools.liba_core.R;
import oms.mmc.fortunetelling.measuringtools.liba_core.ui.activity.MainActivity;
import oms.mmc.fortunetelling.measuringtools.liba_core.ui.activity.WelcomeActivity;
import pay.flow.PayFlowHelper;
import standin.server.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class KsxApplicationTest {

    @Test
    public void theStartRunsFromTheApplicationThroughTheSplashToTheHomeTab() {
        // The server starts before any screen, so the request made during startup lands in
        // received, which the test later polls.
        StandInServer server = StandInServer.start();
        KsxApplication app = (KsxApplication) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        // The services registry must map the pay version key to PayFlowHelper.
        assertEquals(PayFlowHelper.class, app.getServices().versionClasses.get("pay_version_manager_key"));

        // The launch intent comes from the manifest's launcher entry, so this checks that
        // WelcomeActivity is the declared entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        // idleFor advances the main looper's clock and runs the tasks delayed within those five
        // seconds. Without it WelcomeActivity would not yet be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(welcome.get().isFinishing());
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the exact intent WelcomeActivity started, so it sees the same
        // extras a real launch would pass.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        assertEquals(R.id.rb_ksx, ((RadioGroup) main.findViewById(R.id.rg_tab)).getCheckedRadioButtonId());
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        assertTrue(home instanceof HomeFragment);
        assertTrue(home.isVisible());
        // Startup sends this request asynchronously, so the test waits for it instead of asserting
        // at once.
        Wait.until(() -> server.received.stream().anyMatch(r -> r.contains("/v2/app/parameter")));
        assertNotNull(app.getServices());
        // The controller is driven through the rest of its lifecycle so the activity's teardown
        // also runs.
        controller.pause().stop().destroy();
    }

    @Test
    public void theAppOpenAdIsAskedForWhenTheAppComesToTheForegroundAndFailsQuietly() {
        KsxApplication app = (KsxApplication) RuntimeEnvironment.getApplication();
        // Android creates the manifest's process lifecycle provider with the process; Robolectric leaves it to the test
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up MainActivity is enough for appOpenManager to record it and to install a load
        // callback.
        assertSame(controller.get(), app.appOpenManager.currentActivity);
        assertNotNull(app.appOpenManager.loadCallback);
        // the ad SDK stand-in answers "no fill": no ad is kept and none shows
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(app.appOpenManager.appOpenAd);
        controller.pause().stop().destroy();
    }
}
