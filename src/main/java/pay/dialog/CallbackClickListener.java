/*
 * Dialog button listener that forwards a click to onDialogConfirm on the fragment held by the
 * callback, after casting the callback to PayFragmentCallback. A null callback makes the click do
 * nothing.
 */
package pay.dialog;

import android.content.DialogInterface;

import app.pay2.PayFragmentCallback;

public class CallbackClickListener implements DialogInterface.OnClickListener {
    public final DialogHelper.Callback callback;

    public CallbackClickListener(DialogHelper helper, DialogHelper.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.callback != null) {
            ((PayFragmentCallback) this.callback).fragment.onDialogConfirm();
        }
    }
}
