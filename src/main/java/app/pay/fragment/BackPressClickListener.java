/*
 * Click listener that forwards a tap to the activity's onBackPressed, so any view can act as the
 * back button.
 */
package app.pay.fragment;

import android.view.View;

import com.talvavan.pay.PayActivity;

public class BackPressClickListener implements View.OnClickListener {

    public final PayActivity activity;

    public BackPressClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
