/*
 * Click handler that LaunchGuideDialog puts on its close image, so tapping that image dismisses
 * the dialog held here.
 */
package app.launch.guide;

import android.view.View;

public class DialogDismissListener implements View.OnClickListener {

    public final LaunchGuideDialog dialog;

    public DialogDismissListener(LaunchGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
