/*
 * Callbacks a report presenter uses to push orders, report data, and delete and sync results to
 * the screen; loading and toasts come from MvpView.
 */
package app.ui.report.base;

import java.io.UnsupportedEncodingException;

import app.mvp.MvpView;

import oms.mmc.fortunetelling.measuringtools.liba_core.bean.ReportData;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.OrderBeanContent;

public interface ReportView extends MvpView {
    void showOrder(OrderBeanContent bean);

    void showReport(ReportData reportData) throws UnsupportedEncodingException;

    void onDeleteSuccess();

    void onSyncSuccess();
}
