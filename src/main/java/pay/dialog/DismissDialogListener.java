/*
 * View click listener that closes the helper's dialog when it is showing. A null or hidden dialog
 * makes the click a no-op.
 */
package pay.dialog;

import android.view.View;

public class DismissDialogListener implements View.OnClickListener {
    public final DialogHelper holder;

    public DismissDialogListener(DialogHelper holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.dialog != null && holder.dialog.isShowing()) {
            holder.dialog.dismiss();
        }
    }
}
