/*
 * Handles the reply to the media-service upload started by PhotoPresenter.uploadPhoto. A body that
 * parses into an UploadImageOssBean resets the presenter's retryCount and passes code 2 with the
 * local path to the view through c_2.B. It then hands the returned URL to
 * PhotoPresenter.uploadImageUrl. A null bean or a thrown exception instead passes -1 with the
 * upload-failure text.
 */
package app.selvelin.photo;

import app.main.App;
import app.mvp.MvpView;
import app.net.json.JsonUtil;
import app.selvelin.report.presenter.ReportListView;

import g.i.a.d.f_2;
import g.i.a.k.ResponseParser;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.UploadImageOssBean;

public final class ImageUploadCallback extends f_2 {

    public final PhotoPresenter presenter;

    /**
     * The compressed local file path given by uploadPhoto, sent to the view with code 2 once the
     * upload reply parses.
     */
    public final String imageUrl;

    public ImageUploadCallback(PhotoPresenter presenter, String imageUrl) {
        this.presenter = presenter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void a() {
        MvpView view = presenter.view;
        if (view != null) {
            view.dismissLoading();
        }
    }

    /**
     * After the base handling, passes -1 and the message parsed from the response to the view.
     */
    @Override
    public void c(g.i.a.i.a<String> response) {
        super.c(response);
        ReportListView view = presenter.view;
        if (view != null) {
            k.a.g1.c_2.B(view, -1, g.i.a.k.ResponseParser.parse(response).message, 0, null, null, null, 60, null);
        }
    }

    @Override
    public void d(g.i.a.i.a<String> response) {
        // A null response or body returns without touching the view, so no code at all is sent for
        // it.
        if (null == response || null == response.a) return;
        String result = response.a;

        try {
            UploadImageOssBean bean = JsonUtil.fromJson(result, UploadImageOssBean.class);
            if (bean != null) {
                PhotoPresenter photo = presenter;
                photo.retryCount = 0;
                ReportListView view = photo.view;
                if (view != null) {
                    k.a.g1.c_2.B(view, 2, null, 0, imageUrl, null, null, 48, null);
                }
                // If getData() returns null this call throws NullPointerException, which the catch
                // below turns into the failure message.
                PhotoPresenter.uploadImageUrl(presenter, bean.getData().getUrl());
            } else {
                ReportListView view = presenter.view;
                if (view != null) {
                    k.a.g1.c_2.B(view, -1, App.getInstance().getResources().getString(R.string.ksx_upload_photo_fail), 0, null, null, null, 60, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ReportListView view = presenter.view;
            if (view != null) {
                k.a.g1.c_2.B(view, -1, App.getInstance().getResources().getString(R.string.ksx_upload_photo_fail), 0, null, null, null, 60, null);
            }
        }
    }
}
