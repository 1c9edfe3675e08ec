/*
 * Keeps a final reference to a prize activity behind the CallbackHolder interface.
 */
package m.a.i.prize;

import lib.common.widget.callback.CallbackHolder;

import oms.mmc.pay.prize.MMCPrizeActivity;

public class PrizeCallbackHolder implements CallbackHolder {

    public final MMCPrizeActivity activity;

    public PrizeCallbackHolder(MMCPrizeActivity activity) {
        this.activity = activity;
    }
}
