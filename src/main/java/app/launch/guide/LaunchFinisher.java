/*
 * Runnable that closes the launch screen: it finishes the LaunchActivity and uses a fade-in and
 * fade-out pair for the exit.
 */
package app.launch.guide;

import com.velviria.core.launch.R;
import com.velviria.core.share.ui.LaunchActivity;

/**
 * 关闭启动
 */
public class LaunchFinisher implements Runnable {

    public final LaunchActivity activity;

    public LaunchFinisher(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
        // Called right after finish so the fade pair replaces the default closing transition.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
