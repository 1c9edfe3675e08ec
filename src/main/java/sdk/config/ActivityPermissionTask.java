/*
 * When asked to request permissions, calls the held `GuideManager` for the held activity with the
 * value 2 and the callback from the initializer's config.
 */
package sdk.config;

import android.app.Activity;

import app.launch.GuideManager;

public class ActivityPermissionTask implements GuideManager.LoadCallback {
    public final Activity activity;
    public final GuideManager requester;

    public ActivityPermissionTask(SdkInitializer sdkInitializer, GuideManager requester, Activity activity) {
        this.sdkInitializer = sdkInitializer;
        this.requester = requester;
        this.activity = activity;
    }

    public final SdkInitializer sdkInitializer;

    @Override
    public void requestPermissions() {
        // `sdkInitializer.config` must already be set, or this throws `NullPointerException`.
        requester.requestPermissions(activity, 2, sdkInitializer.config.callback);
    }


}
