/*
 * Keeps the Activity and the dialog references that this package's listener classes read, and
 * opens and closes progress dialogs. DismissDialogListener acts on dialog and ExitClickListener
 * acts on alertDialog, so those fields must be assigned before the listeners can close anything.
 */
package pay.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

public class DialogHelper {

    public Activity activity;
    public Dialog dialog;
    public AlertDialog alertDialog;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 关闭Dialog
     */
    public void dismissDialog(ProgressDialog myPayDialog) {
        if ((myPayDialog != null) && myPayDialog.isShowing()) {
            myPayDialog.dismiss();
        }
    }

    /**
     * 进度Loading
     */
    public ProgressDialog showProgressDialog(int msgId) {
        // The dialog is cancelable, so the back key can close it. It is returned so the caller can
        // later pass it to dismissDialog.
        ProgressDialog myPayDialog = new ProgressDialog(activity);
        myPayDialog.setCancelable(true);
        // msgId must be a string resource id, because getString throws Resources.NotFoundException
        // for an unknown id.
        myPayDialog.setMessage(activity.getString(msgId));
        // 显示前检查是否在显示
        if (!myPayDialog.isShowing()) {
            myPayDialog.show();
        }
        return myPayDialog;
    }

    /**
     * 回调
     */
    public interface Callback {
    }

}
