/*
 * Dialog button listener that closes the dialog and then asks the fragment to request
 * READ_PHONE_STATE. The answer reaches the fragment's onRequestPermissionsResult with request code
 * 10000.
 */
package pay.dialog;

import android.Manifest;
import android.content.DialogInterface;

import app.pay2.PayFragment;

public class PermissionRequestListener implements DialogInterface.OnClickListener {

    public final PayFragment fragment;

    public PermissionRequestListener(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 10000);
    }
}
