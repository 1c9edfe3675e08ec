/*
 * Holds one static Toast slot that any code may read or replace.
 */
package app.ui.dialog;

import android.widget.Toast;

public final class ToastHolder {
    public static Toast toast;
}
