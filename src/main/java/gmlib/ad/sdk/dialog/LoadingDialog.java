package gmlib.ad.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The dialog shown while a rewarded video is still loading; its view is set by the caller.
 */
public class LoadingDialog extends AlertDialog {
    public LoadingDialog(Context context) {
        super(context);
    }
}
