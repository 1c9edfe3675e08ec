/*
 * Part of the stand-in server (stubs/standin/server): the event tracker's log service
 * (sdklog.tracker.example). It keeps every log line it is sent, in order, so that a run or a test
 * can read them back, and answers how many it took.
 */
package standin.server;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TrackerRoutes {

    /** Every log the tracker uploaded, one JSON object a line as sent. */
    public static final List<String> LOGS = new CopyOnWriteArrayList<>();

    public static void register(StandInServer s) {
        s.route("POST", "sdklog.tracker.example", "/", r -> {
            int taken = 0;
            for (String line : r.bodyString().split("\n")) {
                if (!line.trim().isEmpty()) {
                    LOGS.add(line.trim());
                    taken++;
                }
            }
            return StandInServer.Reply.json(new JSONObject().put("status", 1).put("count", taken).toString());
        });
    }
}
