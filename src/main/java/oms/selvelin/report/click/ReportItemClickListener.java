/*
 * Sends taps on report list items to the activity's unlock handling. This happens only when the
 * fingerItems entry at position i has isShowPay set; taps on other items do nothing.
 */
package oms.selvelin.report.click;

import android.view.View;

import app.recycler.adapter.ItemClickListener;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.activity.SelvelinReportActivity;

public final class ReportItemClickListener implements ItemClickListener {
    public final SelvelinReportActivity activity;

    public ReportItemClickListener(SelvelinReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view, int i) {
        if (activity.fingerItems.get(i).isShowPay()) {
            SelvelinReportActivity.handleUnlockClick(activity);
        }
    }
}
