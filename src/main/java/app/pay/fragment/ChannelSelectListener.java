/*
 * Carries the fragment for PayChannelAdapter, which casts its listener to this type.
 */
package app.pay.fragment;

public class ChannelSelectListener implements PayChannelAdapter.ChannelListener {

    public final PayInfoFragment fragment;

    public ChannelSelectListener(PayInfoFragment fragment) {
        this.fragment = fragment;
    }
}
