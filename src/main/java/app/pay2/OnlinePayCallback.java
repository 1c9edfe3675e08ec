package app.pay2;

import android.app.ProgressDialog;

import app.net.AbstractResponseListener;
import app.net.error.ApiError;

/**
 * Closes the order dialog once the WeChat order check ends, then reports the order paid only when
 * the server reported status 1.
 */
public class OnlinePayCallback extends AbstractResponseListener {

    public final ProgressDialog mOrderDialog;
    public final PayFragment mHost;
    public PayManager.BaseData mBaseData;

    public OnlinePayCallback(PayFragment host, ProgressDialog orderDialog) {
        mHost = host;
        mOrderDialog = orderDialog;
    }

    @Override
    public void onFinish() {
        //主动将订单对话框关闭
        mHost.dialogHelper.dismissDialog(mOrderDialog);
        // mBaseData is filled by onSuccess or onError; any failure, including a network error,
        // gives status 0 and skips payment.
        if (mBaseData.isSuccess()) {
            mHost.onOrderQueried(mHost.payIntentParams.productid, mHost.payIntentParams.serverid, mHost.payIntentParams.serviceContent);
        }
    }

    @Override
    public void onSuccess(Object response) {
        mBaseData = PayManager.parseResponse((String) response);
    }

    @Override
    public void onError(ApiError error) {
        mBaseData = PayManager.emptyResponse();
    }

}
