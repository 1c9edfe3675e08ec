package app.log.tracker.core.event;

import java.util.Map;

/** The "$Pay" event: the result of a payment on the pay screen. */
public class PayResultEvent extends CouponEmployEvent {
    public PayResultEvent(Map properties, String timerName) {
        super(properties, "$Pay", timerName);
    }
}
