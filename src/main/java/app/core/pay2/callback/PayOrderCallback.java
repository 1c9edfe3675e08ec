package app.core.pay2.callback;

import app.pay2.PayManager;

/**
 * Told the goods-info reply of the pay screen (status 0 for any failure).
 */
public interface PayOrderCallback {

    void onResult(PayManager.BaseData data);
}
