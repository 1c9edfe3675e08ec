package app.module.handler;

import android.content.Context;

/**
 * A module of the app that is set up with the SDK (SdkInitializer.initialize calls init on each).
 */
public interface ModuleHandler {
    void init(Context context, Object config);
}
