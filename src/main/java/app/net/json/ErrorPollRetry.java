/*
 * Runnable posted after a failed order poll; it polls the same order again with attempt increased
 * by one.
 */
package app.net.json;

@SuppressWarnings("WeakerAccess")
public class ErrorPollRetry implements Runnable {

    public final PollingOrderCallback owner;

    public ErrorPollRetry(PollingOrderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ApiConfig.pollOrder(owner.context, owner.tag, owner.handler, owner.orderId, owner.attempt + 1, owner.callback);
    }
}
