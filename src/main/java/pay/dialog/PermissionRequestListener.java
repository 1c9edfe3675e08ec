package pay.dialog;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import app.pay2.PayFragment;

public class PermissionRequestListener implements DialogInterface.OnClickListener {

    public final DialogHelper holder;

    public PermissionRequestListener(DialogHelper holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String tag = PayFragment.TAG;
        ActivityCompat.requestPermissions(holder.activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 10000);
    }
}
