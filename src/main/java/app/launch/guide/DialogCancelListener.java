/*
 * Listens for the launch guide dialog being cancelled, such as by the back key, and reaches the
 * GuideManager singleton when that happens.
 */
package app.launch.guide;

import android.content.DialogInterface;

import app.launch.GuideManager;

public class DialogCancelListener implements DialogInterface.OnCancelListener {

    public DialogCancelListener(LaunchGuideDialog launchGuideDialog) {

    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        GuideManager.getInstance();
    }
}
