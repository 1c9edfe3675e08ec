/*
 * Opens SelvelinReportActivity for a tapped report item, passing the name, report id and version
 * of the record at that adapter position in the fragment's records list.
 */
package app.selvelin.home.listener;

import android.view.View;

import app.recycler.adapter.ItemClickListener;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.activity.SelvelinReportActivity;

public final class ReportItemClickListener implements ItemClickListener {
    public final HomeFragment owner;

    public ReportItemClickListener(HomeFragment ownerLocal) {
        this.owner = ownerLocal;
    }

    @Override // app.recycler.adapter.ItemClickListener
    public final void onItemClick(View view, int position) {
        // Three separate lookups of the same entry; position must index records, or get throws.
        SelvelinReportActivity.start(this.owner.getContext(), this.owner.records.get(position).getName(), this.owner.records.get(position).getReport_id(), this.owner.records.get(position).getVersion());
    }
}
