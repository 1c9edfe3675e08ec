/*
 * Dialog button listener that closes the helper's alertDialog if it is showing, then finishes the
 * helper's Activity.
 */
package pay.dialog;

import android.content.DialogInterface;

public class ExitClickListener implements DialogInterface.OnClickListener {
    public final DialogHelper holder;

    public ExitClickListener(DialogHelper holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.holder.alertDialog != null && this.holder.alertDialog.isShowing()) {
            this.holder.alertDialog.dismiss();
        }
        // Checking isFinishing skips the finish call when the Activity is already closing.
        if (!holder.activity.isFinishing()) {
            this.holder.activity.finish();
        }
    }
}
