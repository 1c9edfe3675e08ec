/*
 * Shows short toasts through one shared Toast held by a lazily created singleton.
 */
package login.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public Toast toast;

    public static ToastHelper instance;

    public static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void showResId(Context context, int resId) {
        // The Toast is built once with the first caller's context and reused, so each later call
        // only swaps its text and shows it again.
        if (toast == null) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        }
        toast.setText(resId);
        toast.show();
    }

    public void showText(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        toast.setText(text);
        toast.show();
    }
}
