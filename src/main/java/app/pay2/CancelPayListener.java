/*
 * Dialog button listener that ends the pay flow on click by calling notifyPayResult on the stored
 * MMCPayController with all four arguments null.
 */
package app.pay2;

import android.content.DialogInterface;

import oms.mmc.pay.MMCPayController;

/**
 * <p>
 * 点击取消按钮
 */

public class CancelPayListener implements DialogInterface.OnClickListener {
    public final MMCPayController controller;

    public CancelPayListener(MMCPayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        controller.notifyPayResult(null, null, null, null);
    }
}
