/*
 * Holds one WatchGoogleVideoActivity and, when run, passes it to the static finishWithResult, so
 * that call can be posted or delayed.
 */
package ads.init;

import oms.mmc.gmad.WatchGoogleVideoActivity;

public final class VideoRunnable implements Runnable {
    public final WatchGoogleVideoActivity activity;

    @Override
    public final void run() {
        WatchGoogleVideoActivity.finishWithResult(this.activity);
    }

    public VideoRunnable(WatchGoogleVideoActivity activity) {
        this.activity = activity;
    }
}
