/*
 * Converts a dp value to whole pixels using the application's display density, and returns 0 when
 * there is no App instance.
 */
package app.ui.dialog;

import android.app.Application;
import android.content.res.Resources;

import app.main.App;

public final class DensityUtils {
    public static final int dpToPx(float dp) {
        int px;
        Application application = App.getInstance();
        if (application != null) {
            Resources resources = application.getResources();
            float density = resources.getDisplayMetrics().density;
            // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives
            // 4.5 + 0.5 = 5 px.
            px = (int) (dp * density + 0.5F);
        } else {
            px = 0;
        }

        return px;
    }
}
