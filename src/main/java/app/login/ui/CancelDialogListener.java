/*
 * Dialog button handler that first asks the NickNameEditor to save and then dismisses the dialog,
 * whichever button index was pressed.
 */
package app.login.ui;

import android.content.DialogInterface;

import app.login.widget.NickNameEditor;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public final NickNameEditor presenter;

    public CancelDialogListener(LoginFragmentBase owner, NickNameEditor presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.save();
        dialog.dismiss();
    }
}
