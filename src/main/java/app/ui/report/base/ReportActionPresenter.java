package app.ui.report.base;

import app.mvp.BasePresenter;

/**
 * The report jobs that screens ask of their presenter: load, delete and sync reports, bind and
 * load orders.
 */
public abstract class ReportActionPresenter extends BasePresenter<ReportView> {

    public abstract void loadReports();

    public abstract void deleteReport(String id);

    public abstract void syncReports();

    public abstract void bindOrder();

    public abstract void loadOrder();
}
