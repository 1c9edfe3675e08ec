/*
 * Keeps a final reference to a prize activity behind the ActivityHolder interface.
 */
package m.a.i.prize;

import lib.common.widget.list.ActivityHolder;

import oms.mmc.pay.prize.MMCPrizeActivity;

public class PrizeActivityHolder implements ActivityHolder {

    public final MMCPrizeActivity activity;

    public PrizeActivityHolder(MMCPrizeActivity activity) {
        this.activity = activity;
    }

}
