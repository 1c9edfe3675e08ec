/*
 * Handles the pay button on the report screen. It closes the activity's pay-retain dialog if one
 * is held and logs a report-pay analytics event. It then asks the activity's presenter to open the
 * report web page, passing the report id, the report name and true.
 */
package oms.selvelin.report.click;

import android.app.Dialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import app.selvelin.report.presenter.SelvelinReportPresenter;
import app.support.DebouncedClickListener;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.activity.SelvelinReportActivity;

public final class PayButtonListener extends DebouncedClickListener {
    public final SelvelinReportActivity activity;

    public PayButtonListener(SelvelinReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View view) {
        Dialog payRetainDialog = activity.payRetainDialog;
        if (payRetainDialog != null) {
            payRetainDialog.dismiss();
        }
        MobclickAgent.onEvent(activity, "shouxiang_report_pay", "报告付费");
        SelvelinReportPresenter selvelinReportPresenter = activity.presenter;
        if (selvelinReportPresenter != null) {
            selvelinReportPresenter.openWebPage(activity.reportId, activity.reportName, true);
        }
    }
}
