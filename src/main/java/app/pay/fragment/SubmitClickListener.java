/*
 * Click listener that starts the fragment's loadOrderOrPoint; it holds only the fragment.
 */
package app.pay.fragment;

import android.view.View;

public class SubmitClickListener implements View.OnClickListener {

    public final PayInfoFragment fragment;

    public SubmitClickListener(PayInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadOrderOrPoint();
    }
}
