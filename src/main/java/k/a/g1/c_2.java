package k.a.g1;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.selvelin.report.presenter.ReportListView;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.ReportResultNewBean;

/**
 * Static helpers that the code calls under this name.
 */
public final class c_2 {

    /**
     * ReportListView.showResult with defaults: each set bit in mask replaces its argument (4
     * progress with 0, 8 imgUrl with "", 16 reportId with "", 32 bean with null).
     */
    public static void B(ReportListView view, int status, String message, int progress, String imgUrl,
                         String reportId, ReportResultNewBean bean, int mask, Object marker) {
        view.showResult(status, message, (mask & 4) != 0 ? 0 : progress, (mask & 8) != 0 ? "" : imgUrl,
                (mask & 16) != 0 ? "" : reportId, (mask & 32) != 0 ? null : bean);
    }

    /** The file path ("_data") of the first MediaStore row that the query finds, or null. */
    public static String l(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The app property key from assets/app.properties (AppUtils.getAppProperty). */
    public static String h(Context context, String key) {
        return app.support.AppUtils.getAppProperty(context, key);
    }
}
