package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.AppContextHolder;

/**
 * The SDK's own preferences (app and product ids, user ids, device facts), read through
 * AppContextHolder's context, which SdkInitializer sets first.
 */
public class AppPreferences {

    public static AppPreferences instance;

    public final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("mmc_sdk_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences(AppContextHolder.appContext);
        }
        return instance;
    }
}
