package app.selvelin.report.presenter;

import app.mvp.BasePresenter;

/**
 * Presenter contract for ReportListView. It adds taking a photo, picking one from the gallery,
 * permission results and saving a report image.
 */
public abstract class ReportPresenterBase extends BasePresenter<ReportListView> {
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void takePhoto();

    public abstract void pickPhoto();

    public abstract void saveReportImage(String cpo_extra, String id, String reportId, String image_save_path);

}
