/*
 * Asks for confirmation before a home-screen report is deleted, once that item's close icon is
 * tapped. onChildClick filters clicks by view id, logs an analytics event and shows an
 * AlertDialog. ConfirmDeleteListener remembers the adapter position. On confirm, it takes the
 * record at that position in host.records and passes its id to the fragment's presenter.
 * DismissDialogListener.INSTANCE closes the dialog on cancel.
 */
package app.selvelin.home.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ui.report.base.ReportActionPresenter;
import app.recycler.adapter.ChildClickListener;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.fortunetelling.measuringtools.liba_core.R;

public final class DeleteReportClickListener implements ChildClickListener {
    public final HomeFragment host;

    public DeleteReportClickListener(HomeFragment host2) {
        this.host = host2;
    }

    @Override // app.recycler.adapter.ChildClickListener
    public final void onChildClick(View view, int position) {
        // A null view becomes a null id, which fails the check below, so such clicks do nothing.
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        int closeId = R.id.iv_close;
        // Only the iv_close child reacts; taps on other children of the item are ignored.
        if (valueOf != null && valueOf.intValue() == closeId) {
            MobclickAgent.onEvent(this.host.getContext(), "shouxiang_delete_report", "首页删除报告");
            Context context = this.host.getContext();
            // A detached fragment has no Context, so no dialog is shown.
            if (context != null) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setPositiveButton(R.string.ksx_dialog_confirm, new ConfirmDeleteListener(position));
                alertDialogBuilder.setNegativeButton(R.string.ksx_dialog_cancel, DismissDialogListener.INSTANCE);
                alertDialogBuilder.setMessage(R.string.ksx_dialog_delete_hint);
                alertDialogBuilder.setTitle(R.string.ksx_dialog_title);
                alertDialogBuilder.create().show();
            }
        }
    }

    /**
     * The position is captured when the icon is tapped, but host.records is read only on confirm.
     * The index must still be within that list then, or get throws.
     */
    final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
        final int position;

        ConfirmDeleteListener(int position) {
            this.position = position;
        }

        @Override // android.content.DialogInterface.OnClickListener
        public final void onClick(DialogInterface dialogInterface, int which) {
            HomeFragment homeFragment = DeleteReportClickListener.this.host;
            int defaultFlag = HomeFragment.DEFAULT_FLAG;
            ReportActionPresenter reportActionPresenter = homeFragment.presenter;
            // If the fragment has no presenter, confirming closes the dialog without deleting
            // anything.
            if (reportActionPresenter != null) {
                reportActionPresenter.deleteReport(homeFragment.records.get(this.position).getId());
            }
        }
    }
}
