/*
 * Callbacks a report-list screen implements: showResult receives a result with its code, message
 * and type names, and showShareUrl receives a share link for an id.
 */
package app.selvelin.report.presenter;

import app.mvp.MvpView;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.ReportResultNewBean;

public interface ReportListView extends MvpView {
    void showResult(int resultCode, String resultMsg, int resultType, String resultTypeName, String shortName, ReportResultNewBean resultNewBean);

    void showShareUrl(String id, String url);
}
