package app.log.tracker.event;

import com.velviria.lamandys.liba_datapick.enums.LogType;

import org.json.JSONObject;

import java.util.LinkedHashMap;

import app.log.tracker.EventTracker;

/**
 * Links the device to a user id, or unlinks it (at logout, with an empty "$app_userid"). Each key
 * of requiredKeys and "$app_userid" is sent, empty when it is missing.
 */
public class UserEventRequest {
    public final LinkedHashMap<String, String> properties;

    public UserEventRequest(LinkedHashMap<String, String> properties, String[] requiredKeys) {
        this.properties = new LinkedHashMap<>(properties);
        if (requiredKeys != null) {
            for (String key : requiredKeys) {
                if (!this.properties.containsKey(key)) {
                    this.properties.put(key, "");
                }
            }
        }
        if (!this.properties.containsKey("$app_userid")) {
            this.properties.put("$app_userid", "");
        }
    }

    public void submit() {
        try {
            EventTracker.getInstance().submitLog(null, LogType.INFOLINK, null, new JSONObject(properties), "infoLink");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
