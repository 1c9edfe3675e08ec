package app.log.tracker.core.event;

import com.velviria.lamandys.liba_datapick.enums.LogType;

import app.log.tracker.EventTracker;

import org.json.JSONObject;

import java.util.Map;

/**
 * A tracker event of the pay screen: its properties go out as one TRACK log under eventId.
 * timerName, when given, closes the EventTracker timer of that name.
 */
public class CouponEmployEvent {
    public final Map<String, Object> properties;
    public final String eventId;
    public final String timerName;

    public CouponEmployEvent(Map properties, String eventId, String timerName) {
        this.properties = properties;
        this.eventId = eventId;
        this.timerName = timerName;
    }

    public void send() {
        EventTracker.getInstance().submitLog(timerName, LogType.TRACK, eventId, new JSONObject(properties), "track");
    }
}
