/*
 * Forwards each MMCPayController order event to the callback field inherited from PayBase, and
 * drops the event while that field is null.
 */
package app.webbridge;

import android.os.Bundle;

import pay.base.PayBase;
import oms.mmc.pay.MMCPayController;

/**
 * 支付结果处理
 */
public class PayResultActivity extends PayBase implements MMCPayController.PayCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onOrderCreated(String orderId, String str, MMCPayController.ServiceContent serviceContent) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onOrderQueried(String orderId, String str, MMCPayController.ServiceContent serviceContent) {
        // The query's message string goes to showMessage as is.
        if (callback != null) {
            callback.showMessage(str);
        }
    }

    @Override
    public void onOrderFailed(String orderId, String str, MMCPayController.ServiceContent serviceContent) {
        if (callback != null) {
            callback.onComplete();
        }
    }

}
