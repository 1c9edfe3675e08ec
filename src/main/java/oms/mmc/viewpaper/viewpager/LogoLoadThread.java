package oms.mmc.viewpaper.viewpager;

import android.graphics.drawable.Drawable;

/**
 * Loads the guide ad's logo off the main thread and hands it to the pager's handler.
 */
public class LogoLoadThread extends Thread {

    private final ViewPagerActivity activity;
    private final String imgUrl;

    public LogoLoadThread(ViewPagerActivity activity, String imgUrl) {
        this.activity = activity;
        this.imgUrl = imgUrl;
    }

    @Override
    public void run() {
        Drawable logo = ViewPagerActivity.loadDrawable(imgUrl);
        if (logo != null) {
            activity.handler.obtainMessage(GuideHandler.MSG_LOGO_LOADED, logo).sendToTarget();
        }
    }
}
