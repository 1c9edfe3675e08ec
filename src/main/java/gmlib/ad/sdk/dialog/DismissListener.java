package gmlib.ad.sdk.dialog;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

/**
 * Runs the given callback when the dialog is dismissed.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    private final Function0<?> callback;

    public DismissListener(Function0<?> callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callback.invoke();
    }
}
