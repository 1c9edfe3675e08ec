package app.selvelin.report.presenter;

import app.mvp.BasePresenter;

/**
 * Presenter contract for ReportListView. It adds resume and destroy hooks, permission results and
 * saving a report image.
 */
public abstract class ReportPresenterBase extends BasePresenter<ReportListView> {
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onResume();

    public abstract void onDestroy();

    public abstract void saveReportImage(String cpo_extra, String id, String reportId, String image_save_path);

}
