/*
 * Handles the reply to PhotoPresenter.uploadImageUrl. The body is parsed as JSON, its data member
 * is parsed again as JSON, and the id found there goes to a NewReportTask run through AsyncKt.a.
 * That task also receives the uploaded image URL and the presenter. Any other outcome passes -1
 * and the upload-failure text to the view through c_2.B, while the a override dismisses loading.
 */
package app.selvelin.photo;

import app.main.App;
import app.mvp.MvpView;
import app.selvelin.report.presenter.ReportListView;

import g.i.a.d.f_2;
import g.i.a.k.ResponseParser;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.mvp.presenter.NewReportTask;

import org.jetbrains.anko.AsyncKt;
import org.json.JSONObject;

public final class ReportCallback extends f_2 {

    public final PhotoPresenter presenter;

    /**
     * The remote URL returned by the media service, as passed in by uploadImageUrl.
     */
    public final String imageUrl;

    public ReportCallback(PhotoPresenter presenter, String imageUrl) {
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
        if (null == response || null == response.a) return;
        String result = response.a;

        try {
            JSONObject json = new JSONObject(result);
            // getString throws JSONException for a missing key, so a reply without data or id
            // lands in the catch below rather than in the null checks.
            String data = json.getString("data");
            if (data != null) {
                JSONObject o = new JSONObject(data);
                String id = o.getString("id");
                if (id != null) {
                    PhotoPresenter photo = presenter;
                    // Hands the presenter, the uploaded image URL and the returned id to a
                    // NewReportTask given to AsyncKt.a. The view gets no code from this callback
                    // on success.
                    AsyncKt.a(photo, null, new NewReportTask(photo, imageUrl, id), 1);
                } else {
                    ReportListView view = presenter.view;
                    if (view != null) {
                        k.a.g1.c_2.B(view, -1, App.getInstance().getResources().getString(R.string.ksx_upload_photo_fail), 0, null, null, null, 60, null);
                    }
                }
                return;
            }
            ReportListView view = presenter.view;
            if (view != null) {
                k.a.g1.c_2.B(view, -1, App.getInstance().getResources().getString(R.string.ksx_upload_photo_fail), 0, null, null, null, 60, null);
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
