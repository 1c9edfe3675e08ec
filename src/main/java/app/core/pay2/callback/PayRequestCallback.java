package app.core.pay2.callback;

import app.net.AbstractResponseListener;
import app.net.error.ApiError;
import app.pay2.PayManager;

/**
 * Parses the goods-info reply of the pay screen and hands it to its PayOrderCallback.
 */
public class PayRequestCallback extends AbstractResponseListener {

    public final PayOrderCallback callback;
    public PayManager.BaseData response;

    public PayRequestCallback(PayOrderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        callback.onResult(response);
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
