/*
 * Dismisses the fragment's otherDialog; WeChatPayHelper attaches it to that dialog's sure button.
 */
package app.pay.fragment;

import android.view.View;

public class CloseDialogClickListener implements View.OnClickListener {

    public final PayInfoFragment fragment;

    public CloseDialogClickListener(PayInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.otherDialog.dismiss();
    }
}
