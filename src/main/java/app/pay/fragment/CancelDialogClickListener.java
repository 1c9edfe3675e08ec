/*
 * Click listener that dismisses the fragment's otherDialog, which must be non-null by the time a
 * click arrives.
 */
package app.pay.fragment;

import android.view.View;

public class CancelDialogClickListener implements View.OnClickListener {

    public final PayInfoFragment fragment;

    public CancelDialogClickListener(PayInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.otherDialog.dismiss();
    }
}
