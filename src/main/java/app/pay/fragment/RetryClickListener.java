/*
 * Reloads the pay config through PayInfoFragment.loadPayConfig; ChannelListCallback gives it to
 * LoadStateView as the retry action.
 */
package app.pay.fragment;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {

    public final PayInfoFragment fragment;

    public RetryClickListener(PayInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PayInfoFragment.loadPayConfig(fragment);
    }
}
