/*
 * Runnable posted when a polled order is not yet paid; it re-polls the same order with attempt
 * increased by one.
 */
package app.net.json;

@SuppressWarnings("WeakerAccess")
public class UnpaidPollRetry implements Runnable {

    public final PollingOrderCallback owner;

    public UnpaidPollRetry(PollingOrderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ApiConfig.pollOrder(owner.context, owner.tag, owner.handler, owner.orderId, owner.attempt + 1, owner.callback);
    }
}
