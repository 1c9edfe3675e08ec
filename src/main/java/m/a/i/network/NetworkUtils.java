/*
 * Two static helpers used around network requests: one builds a request prefix from the app
 * channel plus a shared suffix, the other reports whether an active network is available.
 */
package m.a.i.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lib.common.config.ChannelHelper;

public class NetworkUtils {

    /**
     * Mutable and shared by every caller of getRequestPrefix; while it stays empty, the prefix is
     * just the channel name.
     */
    public static String suffix = "";

    /**
     * 获取渠道名加上 {@link NetworkUtils#suffix}
     */
    public static String getRequestPrefix(Context context) {
        String channel = ChannelHelper.getChannel(context);
        return channel + suffix;
    }

    /**
     * 判断网络是否可用
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        // 得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 去进行判断网络是否连接
        if (manager == null) {
            return false;
        } else {
            // A null active network, meaning nothing is connected, also counts as unavailable.
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable()) {
                return true;
            } else {
                return false;
            }
        }
    }
}
