/*
 * A stateless button handler that dismisses whichever dialog was clicked, so the single INSTANCE
 * can be shared by every dialog.
 */
package app.selvelin.home.listener;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
