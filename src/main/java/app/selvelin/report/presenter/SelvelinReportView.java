/*
 * Callbacks through which a SelvelinReportPresenter updates the report screen. They cover ending
 * the loading state, errors, ads, order info, the report bean and its ReportResultNewBean result.
 */
package app.selvelin.report.presenter;

import java.util.List;

import app.mvp.MvpView;

import oms.mmc.fortunetelling.measuringtools.liba_base.bean.NormalAdData;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.OrderBeanContentExtra;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.SelvelinReportBean;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.ReportResultNewBean;

public interface SelvelinReportView extends MvpView {
    void hideLoading();

    void showAds(List<NormalAdData> adData);

    void showError();

    void showOrderInfo(OrderBeanContentExtra orderInfo);

    void showReport(SelvelinReportBean result);

    void showResultNew(ReportResultNewBean result);
}
