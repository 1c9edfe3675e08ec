/*
 * Handles a cancelled file-chooser dialog: it delivers null to the owner's pending multi-file
 * callback, telling the page no file was picked, and clears the single-file callback.
 */
package app.webbridge;

import android.content.DialogInterface;

/**
 * 选择取消监听器
 */
public class ChooserCancelListener implements DialogInterface.OnCancelListener {

    public final FileChooserClient owner;

    public ChooserCancelListener(FileChooserClient client) {
        owner = client;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.filePathCallbacks != null) {
            owner.filePathCallbacks.onReceiveValue(null);
        }
        if (owner.filePathCallback != null) {
            owner.filePathCallback = null;
        }
    }
}
