/*
 * Dialog button listener that dismisses the dialog whose button was clicked, whichever button it
 * was.
 */
package app.webbridge;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(JsBridge2 bridge) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
