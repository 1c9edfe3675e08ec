/*
 * Handles a choice in the photo picker bottom list. It first dismisses the picker dialog if it is
 * showing. It then logs an analytics event and asks the activity's presenter either to take a
 * photo or to pick an existing one.
 */
package oms.selvelin.report.click;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import app.ui.dialog.BottomListDialog;
import app.recycler.adapter.ItemClickListener;
import app.selvelin.report.presenter.ReportPresenterBase;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.activity.UploadSelvelinActivity;

public final class UploadClickListener implements ItemClickListener {
    public final UploadSelvelinActivity activity;

    public UploadClickListener(UploadSelvelinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view, int i) {
        ReportPresenterBase reportPresenterBase;
        BottomListDialog bottomListDialog = activity.photoPicker;
        // Nothing is dismissed when there is no picker, when its dialog was never created, or when
        // the dialog is already closed.
        if (!(bottomListDialog == null || bottomListDialog.dialog == null || !bottomListDialog.dialog.isShowing())) {
            bottomListDialog.dialog.dismiss();
        }
        // Position 0 is the camera entry. Every other position, for example 1, logs the upload
        // event and picks an existing photo.
        if (i == 0) {
            MobclickAgent.onEvent(activity, "shouxiang_paizhao", "拍照");
            // The presenter may be null, for example before it is attached, and then the choice
            // only closes the picker and logs the event.
            reportPresenterBase = (ReportPresenterBase) activity.presenter;
            if (reportPresenterBase != null) {
                reportPresenterBase.takePhoto();
            }
        } else {
            MobclickAgent.onEvent(activity, "shouxiang_shangchuang", "上传");
            reportPresenterBase = (ReportPresenterBase) activity.presenter;
            if (reportPresenterBase != null) {
                reportPresenterBase.pickPhoto();
            }
        }
    }
}
