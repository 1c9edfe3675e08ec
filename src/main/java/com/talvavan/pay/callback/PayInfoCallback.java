package com.talvavan.pay.callback;

import com.talvavan.pay.model.PayCallbackModel;

/**
 * Told by the pay screen when it opens, when the pay button starts a payment and when it closes.
 */
public interface PayInfoCallback {
    void onPayViewCreated(PayCallbackModel model);

    void onPayBtnClick(PayCallbackModel model);

    void onPayViewDestroy(PayCallbackModel model);
}
