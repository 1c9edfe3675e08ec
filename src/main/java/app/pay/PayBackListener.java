/*
 * Click listener that passes a click to the payment activity's onBackPressed, so it behaves like
 * the system back button.
 */
package app.pay;

import android.view.View;

import oms.mmc.fortunetelling.measuringtools.liba_base.base.GmWebPayActivity;

public class PayBackListener implements View.OnClickListener {
    public final GmWebPayActivity activity;


    public PayBackListener(GmWebPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
