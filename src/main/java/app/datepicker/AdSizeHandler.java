/*
 * Message callback that shows or hides one ad view by message code. Attached to a Handler, it runs
 * on that Handler's thread, and it reports every non-null message as handled.
 */
package app.datepicker;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import oms.mmc.widget.MMCAdSizeView;

/**
 * Callback for the ad view; message 75078 shows the view (its default flags are View.VISIBLE),
 * 75080 hides it.
 */
public class AdSizeHandler implements Handler.Callback {
    public final MMCAdSizeView adView;

    public AdSizeHandler(final MMCAdSizeView adView) {
        this.adView = adView;
    }

    @Override
    public boolean handleMessage(final Message message) {
        if (message == null) {
            return false;
        }
        final int what = message.what;
        if (what == 75078) {
            final int defaultFlags = MMCAdSizeView.DEFAULT_FLAGS;
            this.adView.setVisibility(defaultFlags);
            return true;
        }
        // Codes other than the two it acts on are still reported as handled, so the Handler's own
        // handleMessage never receives them.
        if (what != 75080) {
            return true;
        }
        this.adView.setVisibility(View.GONE);
        return true;
    }
}
