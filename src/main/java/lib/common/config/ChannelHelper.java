package lib.common.config;

import android.content.Context;
import android.text.TextUtils;

import app.support.AppUtils;

/**
 * The app's distribution channel: UMENG_CHANNEL from assets/app.properties, else the manifest
 * meta-data of that name, else "".
 */
public class ChannelHelper {
    public static String getChannel(Context context) {
        String channel = AppUtils.getAppProperty(context, "UMENG_CHANNEL");
        if (TextUtils.isEmpty(channel)) {
            channel = AppUtils.getMetaData(context, "UMENG_CHANNEL");
        }
        return channel == null ? "" : channel;
    }
}
