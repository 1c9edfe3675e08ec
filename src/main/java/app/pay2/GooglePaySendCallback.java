/*
 * Turns the backend reply to an uploaded Google purchase into a PayManager.BaseData and passes it
 * to the ResultCallback when the request finishes. A network error becomes the status-0
 * emptyResponse value.
 */
package app.pay2;

import app.net.AbstractResponseListener;
import app.net.error.ApiError;

/**
 * 解析Google订单发送到后台的返回，并把结果交给回调
 */

public class GooglePaySendCallback extends AbstractResponseListener{

    public final PayManager.ResultCallback callback;
    public PayManager.BaseData response;

    public GooglePaySendCallback(PayManager manager, PayManager.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        // Expects onSuccess or onError to have run first, because response is only set there.
        callback.onResult(response);
    }

    public void onSuccess(Object response) {
        this.response = PayManager.parseResponse((String) response);
    }

    @Override
    public void onError(ApiError error) {
        response = PayManager.emptyResponse();
    }

}
