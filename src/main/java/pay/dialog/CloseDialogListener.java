/*
 * Dialog button listener whose only effect is dismissing the dialog that was clicked, whichever
 * button it is bound to.
 */
package pay.dialog;

import android.content.DialogInterface;

public class CloseDialogListener implements DialogInterface.OnClickListener {

    public CloseDialogListener(DialogHelper helper) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
