/*
 * Robolectric tests of ActionDispatcher, which turns an action code string and its content into an
 * activity start. Each test dispatches against the application and reads the intents that the
 * shadow application recorded. For the tip screens, it then builds the started activity and taps
 * its controls.
 */
package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velviria.core.action.R;
import com.velviria.core.action.ui.PushTipActivity;
import com.velviria.core.action.ui.TipDialogActivity;
import com.velviria.core.action.view.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ActionDispatcherTest {

    private Application app;
    private ShadowApplication shadowApp;
    private ActionDispatcher dispatcher;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // Clearing leftover intents means each getNextStartedActivity call below pops only intents
        // started in this test, oldest first.
        shadowApp.clearNextStartedActivities();
        dispatcher = new ActionDispatcher();
        // The dispatcher acts through its actionHandler field, which is set here to
        // DefaultActionHandler.
        dispatcher.actionHandler = new DefaultActionHandler();
    }

    @Test
    public void eachActionCodeReachesItsTarget() {
        // Code 103 opens the content as a URL with ACTION_VIEW.
        dispatcher.dispatch(app, "103", "https://web.example/page");
        Intent view = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://web.example/page", view.getDataString());

        // Code 105 takes a package name and builds a store details link from it.
        dispatcher.dispatch(app, "105", "com.example.other");
        assertEquals("market://details?id=com.example.other", shadowApp.getNextStartedActivity().getDataString());

        // Code 110 reads JSON: modulename names the activity class to start, and data is passed on
        // as the data extra.
        dispatcher.dispatch(app, "110", "{\"modulename\":\"" + TipDialogActivity.class.getName() + "\",\"data\":\"x\"}");
        Intent module = shadowApp.getNextStartedActivity();
        assertEquals(TipDialogActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("x", module.getStringExtra("data"));

        // Code 101 with empty content starts a screen of this app itself.
        dispatcher.dispatch(app, "101", "");
        assertEquals(app.getPackageName(), shadowApp.getNextStartedActivity().getComponent().getPackageName());

        // not a number, an unknown code, and an app launch while the switch was never configured
        dispatcher.dispatch(app, "abc", "x");
        dispatcher.dispatch(app, "111", "x");
        dispatcher.dispatch(app, "106", "{\"packagename\":\"" + app.getPackageName() + "\",\"versioncode\":0}");
        // One null check covers all three dispatches, so none of them may queue an intent. The
        // cases are a code that does not parse, an unknown code, and 106 before setEnabled was
        // called.
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void anInstalledAppWithoutALaunchScreenIsNotOpened() {
        PackageInfo info = new PackageInfo();
        // The package is installed with no activities, so it has no launcher entry.
        info.packageName = "com.example.nolauncher";
        shadowOf(app.getPackageManager()).installPackage(info);
        // Enabling the switch gets 106 past the gate checked in the first test, so here the null
        // comes from the missing launch screen.
        dispatcher.setEnabled(true);
        dispatcher.dispatch(app, "106", "{\"packagename\":\"com.example.nolauncher\",\"versioncode\":0}");
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void tipDialogShowsItsButtonsAndRunsTheTappedOne() {
        // The middle button entry has no title or action. The count of 2 below shows it is
        // dropped, and child 1 being Open shows the others keep their order.
        String tip = "{\"title\":\"Notice\",\"content\":\"Read this\",\"button\":["
                + "{\"title\":\"Later\",\"action\":\"1000\",\"actioncontent\":\"\"},"
                + "{\"broken\":true},"
                + "{\"title\":\"Open\",\"action\":\"103\",\"actioncontent\":\"https://web.example/tip\"}]}";
        // Code 107 hands the tip JSON to TipDialogActivity.
        dispatcher.dispatch(app, "107", tip);
        Intent intent = shadowApp.getNextStartedActivity();
        assertEquals(TipDialogActivity.class.getName(), intent.getComponent().getClassName());

        // Building the activity from the started intent gives it the same extras the dispatcher
        // set.
        TipDialogActivity activity = Robolectric.buildActivity(TipDialogActivity.class, intent).setup().get();
        assertEquals("Notice", ((TextView) activity.findViewById(R.id.id_title)).getText().toString());
        TagFlowLayout tags = activity.findViewById(R.id.id_flowlayout);
        assertEquals(2, tags.getChildCount());
        // Tapping Open runs its action 103 with its actioncontent and closes the dialog.
        tags.getChildAt(1).performClick();
        assertEquals("https://web.example/tip", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        // A tip with a title but no content makes the dialog finish straight away.
        Intent bad = new Intent(app, TipDialogActivity.class).putExtra("data", "{\"title\":\"no content\"}");
        assertTrue(Robolectric.buildActivity(TipDialogActivity.class, bad).setup().get().isFinishing());
    }

    @Test
    public void pushTipTakesItsStyleAndRunsItsAction() {
        // type 1 picks the top-gravity style checked below, and id 1 is what lets the tip open at
        // all.
        String content = "{\"id\":1,\"type\":1,\"title\":\"T\",\"content\":\"C\",\"linkContent\":\"L\","
                + "\"action\":\"103\",\"actioncontent\":\"https://web.example/push\"}";
        dispatcher.dispatch(app, "108", content);
        Intent intent = shadowApp.getNextStartedActivity();
        assertEquals(PushTipActivity.class.getName(), intent.getComponent().getClassName());

        PushTipActivity activity = Robolectric.buildActivity(PushTipActivity.class, intent).setup().get();
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) activity.contentPanel.getLayoutParams()).gravity);
        // A tap on the content panel runs the tip's own action and closes the screen.
        activity.contentPanel.performClick();
        assertEquals("https://web.example/push", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        // a tip whose id is not 1 opens nothing
        dispatcher.dispatch(app, "108", "{\"id\":2}");
        assertNull(shadowApp.getNextStartedActivity());
    }
}
