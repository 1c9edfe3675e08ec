/*
 * When run, reads the controller's current payCallback and reports the stored order to it as
 * failed; nothing happens if no callback is set at that moment.
 */
package lib.core.pay;

import oms.mmc.pay.MMCPayController;

/**
 * Posted on the main looper by MMCPayController.addOrder: reports the order as failed.
 */
public class AddOrderTask implements Runnable {

    public final MMCPayController controller;
    public final String orderId;
    public final String productId;
    public final String serverId;
    public final MMCPayController.ServiceContent content;

    public AddOrderTask(MMCPayController controller, String orderId, String productId, String serverId,
                        MMCPayController.ServiceContent content) {
        this.controller = controller;
        this.orderId = orderId;
        this.productId = productId;
        this.serverId = serverId;
        this.content = content;
    }

    @Override
    public void run() {
        // The callback is read at run time, not at construction, so the one set when the task runs
        // is told. A PayResultListener also receives orderId; any other callback gets only
        // product, server and content.
        MMCPayController.PayCallback callback = controller.payCallback;
        if (callback == null) return;
        if (callback instanceof MMCPayController.PayResultListener) {
            ((MMCPayController.PayResultListener) callback).onPayFailure(orderId, productId, serverId, content);
        } else {
            callback.onOrderFailed(productId, serverId, content);
        }
    }
}
