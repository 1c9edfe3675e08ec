package app.tracker.send;

import com.velviria.lamandys.liba_datapick.enums.LogType;

import org.json.JSONObject;

import java.util.LinkedHashMap;

import app.log.tracker.EventTracker;

/**
 * Sends user attributes (such as the login way) as an info-update log. Each key of
 * requiredKeys is sent, empty when it is missing.
 */
public class EventSender {
    public final LinkedHashMap<String, String> params;

    public EventSender(LinkedHashMap<String, String> params, String[] requiredKeys) {
        this.params = new LinkedHashMap<>(params);
        if (requiredKeys != null) {
            for (String key : requiredKeys) {
                if (!this.params.containsKey(key)) {
                    this.params.put(key, "");
                }
            }
        }
    }

    public void send() {
        // A tracking failure is printed and dropped so it never interrupts the login flow.
        try {
            EventTracker.getInstance().submitLog(null, LogType.INFOUPDATE, null, new JSONObject(params), "infoUpdate");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
