/*
 * Parses an order-request reply into a PayManager.BaseData and, on finish, hands its content and
 * status to an OrderIdListener. The content is passed as the order id without checking the status.
 */
package app.pay2;

import app.net.AbstractResponseListener;
import app.net.error.ApiError;

import oms.mmc.pay.MMCPayController;

/**
 * 解析订单请求的返回，并把结果交给订单ID监听
 */

public class PayCallbackTask extends AbstractResponseListener {

    public final MMCPayController.OrderIdListener listener;
    public PayManager.BaseData response;

    public PayCallbackTask(PayManager manager, MMCPayController.OrderIdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        // Expects onSuccess or onError to have run first. On an error the listener gets "Empty
        // Error!" and status 0.
        listener.onOrderId(response.content, response.status);
    }

    @Override
    public void onSuccess(Object response) {
        this.response = PayManager.parseResponse((String) response);
    }

    @Override
    public void onError(ApiError error) {
        response = PayManager.emptyResponse();
    }

}
