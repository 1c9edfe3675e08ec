/*
 * Looks up colors and strings through the App instance's resources.
 */
package app.ui.dialog;

import android.os.Build;

import app.main.App;

public final class ResourceUtils {


    public static final int getColor2(int resId) {
        int color;
        // The theme-aware getColor overload exists from API 23; older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 23) {
            color = App.getInstance().getResources().getColor(resId, App.getInstance().getTheme());
        } else {
            color = App.getInstance().getResources().getColor(resId);
        }

        return color;
    }

    public static final String getString2(int resId) {
        String text = App.getInstance().getResources().getString(resId);
        return text;
    }
}
