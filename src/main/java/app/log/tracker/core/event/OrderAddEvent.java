package app.log.tracker.core.event;

import java.util.Map;

/** The "$Order" event: an order was created on the pay screen. */
public class OrderAddEvent extends CouponEmployEvent {
    public OrderAddEvent(Map properties, String timerName) {
        super(properties, "$Order", timerName);
    }
}
