package web.browser;

import android.content.DialogInterface;

/**
 * Closes the dialog that shows a page's JS alert.
 */
public class ConfirmListener implements DialogInterface.OnClickListener {
    public final WebBrowserFragment fragment;

    public ConfirmListener(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
