/*
 * Drives MainActivity under Robolectric against StandInServer. setUp puts a start-dialog ad into
 * the app's remote parameters and clears the parameter entry and the RemoteConfig singleton, so
 * the launch fetches the parameters anew. It then builds the screen and drains the main looper.
 * The tests cover the start ad dialog, the login broadcast receiver, the launch guide, the
 * double-back exit and the report tab's fragment state. tearDown removes the ad and clears the
 * same two things again, so the next test starts from the server's plain parameters.
 */
package oms.mmc.fortunetelling.measuringtools.liba_core.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;

import app.config3.RemoteConfig;
import app.launch.guide.LaunchGuideDialog;
import app.selvelin.home.listener.HomeFragment;
import m.a.d.a.b.c.dialog.StartAdDialog;
import oms.mmc.fortunetelling.measuringtools.liba_core.R;
import standin.server.StandInServer;
import standin.server.StartRoutes;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Parameter request URL; setUp and tearDown both pass it with the "key=?" selection, so both
     * act on the same entry.
     */
    private static final String PARAMS_URL = "https://api.example/v2/app/parameter?appid=YOUR_APP_ID";
    /**
     * One ad entry whose imgUrl the first test expects to find on the shown dialog.
     */
    private static final String START_AD = "{\"data\":[{\"title\":\"Palm reading\",\"imgUrl\":\"https://api.example/v2/app/launch/image/ad.png\"}]}";

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // this start fetches the remote parameters anew, with a start dialog ad among them
        StartRoutes.PARAMS.get("YOUR_APP_ID").put("ksx_start_dialog_ad_gm", START_AD);
        g.i.a.g.b.b_2.a.b("key=?", new String[]{PARAMS_URL});
        // Clearing RemoteConfig.instance keeps a config object left by an earlier test out of this
        // run.
        RemoteConfig.instance = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Drains the work posted during creation, so the tests start after the start tasks have
        // been queued and run.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the toasts shown during start, so the login test's first assertNull sees only its
        // own broadcasts.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        // Ends the activity's lifecycle before the shared parameter map and caches are restored
        // for the next test.
        controller.pause().stop().destroy();
        StartRoutes.PARAMS.get("YOUR_APP_ID").remove("ksx_start_dialog_ad_gm");
        g.i.a.g.b.b_2.a.b("key=?", new String[]{PARAMS_URL});
        RemoteConfig.instance = null;
    }

    @Test
    public void theStartDialogAdOfTheRemoteParametersShowsOnceOnTheMainScreen() throws InterruptedException {
        // the main presenter's start task shows it 5 s after the start
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof StartAdDialog);
        // After the first ad dialog appears, the extra wait and idle let any further start work
        // run. If that work showed a second StartAdDialog, the count below would catch it.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        StartAdDialog dialog = (StartAdDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog must be bound to this activity, not to another context.
        assertSame(main, dialog.activity);
        assertEquals("https://api.example/v2/app/launch/image/ad.png", dialog.adData.getImgUrl());
        // Exactly one StartAdDialog among all dialogs shown, not one per start task.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof StartAdDialog).count());
    }

    /**
     * Sends the app's login broadcast, limited to this package, with the given package and type
     * extras. It idles afterwards so the receiver has run before the caller asserts on toasts.
     */
    private void login(String pkg, int type) {
        Intent intent = new Intent("mmc.talvavan.login.action");
        intent.setPackage(main.getPackageName());
        intent.putExtra("talvavan_login_pkg", pkg);
        intent.putExtra("talvavan_login_type", type);
        main.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLoginReceiverAnswersEachTypeOfThisAppOnly() {
        // A broadcast naming another app's package, and type 0 for this app, must both show no
        // toast.
        login("other.app", 1);
        login(main.getPackageName(), 0);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Types 1, 3, 4 and 2 each map to their own toast: login success, register success, change
        // message and logout success.
        login(main.getPackageName(), 1);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.ksx_login_success)));
        login(main.getPackageName(), 3);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.ksx_register_success)));
        login(main.getPackageName(), 4);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.ksx_change_message)));
        login(main.getPackageName(), 2);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.ksx_login_exit_success)));
    }

    @Test
    public void theLaunchGuideShowsWithTheImageThatTheServerNames() {
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof LaunchGuideDialog);
        LaunchGuideDialog guide = (LaunchGuideDialog) ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // A BitmapDrawable on the main image means a decoded bitmap was set on the view.
        assertTrue(guide.mainImage.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aSecondBackWithinTwoSecondsExits() throws InterruptedException {
        // Not the task root, so the system's back finishes the screen instead of moving the task.
        shadowOf(main).setIsTaskRoot(false);
        // The first back only prompts with the back-again toast and leaves the screen open.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.ksx_back_again), ShadowToast.getTextOfLatestToast());

        // The rule reads the wall clock: more than 2 s later, back only prompts again.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());

        // This third back comes right after the second, well within 2 s of it, so the screen
        // finishes. For example, backs at 0 s and 2.1 s only prompt, and one at about 2.1 s more
        // exits.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theReportTabHidesTheHomeTabAndARecreatedScreenKeepsIt() {
        // The home fragment is found by its class name as tag, the same lookup used after
        // recreation.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        main.findViewById(R.id.rb_mlbg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isHidden());

        // recreate swaps in a new activity instance, so main must be fetched again. The home
        // fragment must still be attached after the restore.
        controller.recreate();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isAdded());
    }
}
