package app.lib.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions through an activity or a fragment. When all are already held the
 * callback's onGranted runs at once; otherwise the system is asked and the owner forwards its
 * result to onRequestPermissionsResult. The callback set last receives the outcome.
 */
public final class PermissionRequester {
    public PermissionCallback callback;
    public Activity activity;
    private int requestCode = -1;

    public void request(Object owner, int requestCode, String[] rationale, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity == null || ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        this.requestCode = requestCode;
        String[] asked = missing.toArray(new String[0]);
        if (owner instanceof Fragment) {
            ((Fragment) owner).requestPermissions(asked, requestCode);
        } else if (owner instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) owner, asked, requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode || callback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An interrupted request hands back empty arrays: nothing was granted.
        if (denied.isEmpty() && permissions.length > 0) {
            callback.onGranted();
        } else {
            callback.onDenied(denied.toArray(new String[0]));
        }
    }
}
