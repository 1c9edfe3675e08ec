/*
 * Walks the app from launch to exit in one method. run starts the server and the content
 * providers, launches the launcher activity and advances the clock to the next screen. It then
 * handles an optional dialog and the web tab, presses back twice, and appends each step to an
 * in-memory log. Every step goes through the start, settle and screen helpers: screen renders a
 * view to PNG and logs its visible text. write saves the log at either exit of run.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * The README's start: boots the app as Android would, from the manifest's application and launcher
 * activity, with the stand-in server for the maker's servers, and saves what the screen shows
 * (PNG screenshots and log.txt) into run-output/. Run it with
 * mvn -B -pl app -am test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false
 * (not part of the test suite: its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartRun {

    /**
     * Lines collected during the run. Only write puts them on disk, so nothing is saved if run
     * throws before reaching write.
     */
    private final List<String> log = new ArrayList<>();
    /**
     * Output folder, set at the start of run. Both screen and write need it set first.
     */
    private File out;

    @Test
    public void run() throws Exception {
        // The run.output system property overrides the folder. The default path is relative to the
        // working directory.
        out = new File(System.getProperty("run.output", "../run-output"));
        out.mkdirs();
        // The server records each request it gets in received, which is logged at the end.
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's content providers with the process; Robolectric leaves them to the start.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each provider is created with its manifest info, so any setup the app does in
            // providers runs before the first activity.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        log.add("application: " + app.getClass().getName() + " (onCreate done)");

        // The launch intent is resolved from the manifest's launcher entry, as a home-screen tap
        // would be.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> splash = start(launch);
        screen(splash.get(), "1-splash");

        // The splash opens the next screen after 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // getNextStartedActivity removes the intent it returns from the shadow's queue.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        log.add("splash finishing: " + splash.get().isFinishing() + ", next: " + (next == null ? "none" : next.getComponent().getClassName()));
        // If the splash never started another screen, the log so far is saved and the run ends
        // early without failing.
        if (next == null) {
            write();
            return;
        }
        // The splash is taken through the rest of its lifecycle before the next screen starts.
        splash.pause().stop().destroy();
        ActivityController<? extends Activity> main = start(next);
        // This gives the network threads and posted main-thread work 3 s, for example to show a
        // dialog at startup.
        settle(3000);
        // Only the most recent dialog is checked. It is captured through its own decor view, then
        // dismissed so the home tab can be captured beneath it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen(dialog.getWindow().getDecorView(), "2-main-with-dialog", dialog.getClass().getName());
            dialog.dismiss();
            settle(300);
        }
        screen(main.get(), "3-main-home-tab");

        // Ids are looked up by resource name at run time. If the name is missing, no view is found
        // and the tab steps are skipped.
        RadioButton webTab = main.get().findViewById(app.getResources().getIdentifier("rb_mlbg", "id", app.getPackageName()));
        if (webTab != null) {
            webTab.performClick();
            settle(1000);
            screen(main.get(), "4-main-web-tab");
            // The home tab is assumed to exist whenever the web tab does.
            RadioButton homeTab = main.get().findViewById(app.getResources().getIdentifier("rb_ksx", "id", app.getPackageName()));
            homeTab.performClick();
            settle(300);
        }
        // The first back press should show a toast and keep the activity open, and the second
        // should finish it. Both outcomes are logged, not asserted.
        main.get().onBackPressed();
        settle(100);
        log.add("back once: toast \"" + ShadowToast.getTextOfLatestToast() + "\", finishing " + main.get().isFinishing());
        // No settle runs before the second press, so it falls well inside the 2 s window the log
        // line names.
        main.get().onBackPressed();
        log.add("back again within 2 s: finishing " + main.get().isFinishing());

        log.add("");
        log.add("requests the stand-in server received:");
        for (String r : server.received) {
            log.add("  " + r);
        }
        write();
    }

    private ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // The class comes from the intent's component, so the intent must be explicit. setup takes
        // the activity through create, start, resume and visible.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        log.add("");
        log.add("start " + cls.getName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private void settle(long ms) {
        // Real time for the network threads, the same time on the main looper's clock.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // On interrupt the rest of the wait is skipped.
                return;
            }
        }
    }

    private void screen(Activity activity, String name) throws Exception {
        screen(activity.getWindow().getDecorView(), name, activity.getClass().getName());
    }

    private void screen(View root, String name, String what) throws Exception {
        // A view that was never laid out has size 0. It is measured at exactly 360 px wide and at
        // most 640 px high, mirroring the @Config qualifier, and then laid out at its measured
        // size.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            int w = View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY);
            int h = View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.AT_MOST);
            root.measure(w, h);
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // Math.max keeps each side at least 1 pixel, since Bitmap.createBitmap rejects a width or
        // height of 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(out, name + ".png");
        try (FileOutputStream o = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        log.add("screen " + name + ".png: " + what);
        texts(root, "  ");
    }

    private void texts(View view, String indent) {
        // An invisible or gone view is skipped along with all of its children, so only text that
        // could be on screen is logged.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are left out. TextView subclasses such as Button are logged too, under
        // their own simple class name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            log.add(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent is passed on unchanged, so every text line sits at the same depth
                // whatever the nesting.
                texts(group.getChildAt(i), indent);
            }
        }
    }

    private void write() throws Exception {
        try (FileOutputStream o = new FileOutputStream(new File(out, "log.txt"))) {
            // The lines are joined by newlines, a final newline is added, and the text is encoded
            // as UTF-8. Each call overwrites log.txt.
            o.write((String.join("\n", log) + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }
}
