/*
 * Robolectric tests of EventTracker's batching and upload. submitLog hands each event to
 * LogDispatcher's executor, which builds a JSON log and adds it to logWriter.pendingLogs. At ten
 * pending logs, the batch goes to the tracker route, which keeps each line it receives in
 * TrackerRoutes.LOGS. drain waits for the executor, so each test can check the pending list at a
 * known point.
 */
package app.log.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velviria.lamandys.liba_datapick.enums.LogType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.config.AppContextHolder;
import oms.mmc.fortunetelling.measuringtools.liba_core.ui.activity.MainActivity;
import standin.server.StandInServer;
import standin.server.TrackerRoutes;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    private EventTracker tracker;

    @Before
    public void setUp() {
        StandInServer.start();
        // The holder is set only when it is empty, so any context set earlier is kept.
        if (AppContextHolder.appContext == null) {
            AppContextHolder.appContext = RuntimeEnvironment.getApplication();
        }
        tracker = EventTracker.getInstance();
        // Queued work is drained before the lists are cleared, so it cannot add entries to them
        // afterwards.
        drain();
        tracker.logWriter.pendingLogs.clear();
        TrackerRoutes.LOGS.clear();
    }

    private static void drain() {
        LogDispatcher.getInstance();
        try {
            // Waits on an empty task queued after all earlier ones, so earlier submissions are
            // taken to have run when this returns.
            LogDispatcher.executor.submit(() -> { }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private List<String> uploadedEvents() throws Exception {
        List<String> ids = new ArrayList<>();
        for (String line : TrackerRoutes.LOGS) {
            // Each received line is a JSON log, and its event_id is collected.
            ids.add(new JSONObject(line).optString("event_id"));
        }
        return ids;
    }

    @Test
    public void tenLogsGoUpTogetherToTheTracker() throws Exception {
        for (int i = 0; i < 9; i++) {
            tracker.submitLog(null, LogType.TRACK, "$Click" + i, new JSONObject().put("n", i), "test");
        }
        drain();
        // Nine logs stay pending and nothing reaches the server, so fewer than ten logs are not
        // sent.
        assertEquals(9, tracker.logWriter.pendingLogs.size());
        assertTrue(TrackerRoutes.LOGS.isEmpty());

        // The tenth log, with null attributes, reaches the batch size and sets off the upload.
        tracker.submitLog(null, LogType.TRACK, "$Click9", null, "test");
        // The upload is asynchronous, and the wait accepts ten or more lines.
        Wait.until(() -> TrackerRoutes.LOGS.size() >= 10);
        List<String> events = uploadedEvents();
        for (int i = 0; i < 10; i++) {
            assertTrue(events.contains("$Click" + i));
        }
        // Lines are found by the position of their event id, since the order on the server is not
        // asserted.
        JSONObject log = new JSONObject(TrackerRoutes.LOGS.get(events.indexOf("$Click3")));
        assertEquals("track", log.getString("log_type"));
        assertEquals(3, log.getJSONObject("attr").getInt("n"));
        // Once the batch is uploaded, the pending list is empty.
        assertEquals(0, tracker.logWriter.pendingLogs.size());
    }

    @Test
    public void aTrackEventNeedsANameAndALinkLogCarriesNoAttributes() throws Exception {
        // A TRACK log with no event name is dropped while the INFOLINK log is kept, which leaves
        // one pending log.
        tracker.submitLog(null, LogType.TRACK, null, null, "test");
        tracker.submitLog(null, LogType.INFOLINK, null, new JSONObject().put("x", 1), "test");
        drain();
        assertEquals(1, tracker.logWriter.pendingLogs.size());
        JSONObject link = tracker.logWriter.pendingLogs.get(0);
        assertEquals("infoLink", link.getString("log_type"));
        // The link log gets a fixed link type and leaves out the attributes it was given.
        assertEquals("equipment_id->phone", link.getString("link_type"));
        assertTrue(!link.has("attr"));
    }

    @Test
    public void theMainScreenSendsTheStartAndTheEndOfTheApp() throws Exception {
        // setup creates the main screen, whose start is expected to produce $StartApp. The destroy
        // below ends the app and triggers a flush.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        drain();
        main.pause().stop().destroy();
        // the flush at the end of the app sends $StartApp and $EndApp
        Wait.until(() -> TrackerRoutes.LOGS.stream().anyMatch(l -> l.contains("\"$EndApp\"")));
        assertTrue(uploadedEvents().contains("$StartApp"));
    }
}
