/*
 * Transparent dialog showing the loading layout. Because setCancelable(false) blocks back-press
 * and outside-tap cancels, code must dismiss it.
 */
package app.pay.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.talvavan.pay.R;

public class LoadingDialog extends TransparentDialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pay_dialog_loading, null);
        setContentView(contentView);
        setCancelable(false);
    }
}
