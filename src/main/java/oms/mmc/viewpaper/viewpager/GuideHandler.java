package oms.mmc.viewpaper.viewpager;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;

import oms.mmc.fortunetelling.measuringtools.viewpage.R;

/**
 * Back on the main thread with the guide ad's logo: puts the ad page before the last page.
 */
public class GuideHandler extends Handler {

    static final int MSG_LOGO_LOADED = 1;

    private final ViewPagerActivity activity;

    public GuideHandler(ViewPagerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_LOGO_LOADED || activity.isFinishing() || activity.guideModel == null) {
            return;
        }
        activity.guideModel.setDrawableLogo((Drawable) msg.obj);
        activity.insertAdInfo(LayoutInflater.from(activity).inflate(R.layout.guide_view_common, null));
    }
}
