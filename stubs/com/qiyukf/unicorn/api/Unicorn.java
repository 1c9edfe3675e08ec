/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): init keeps the app
 * key and image loader; there is no customer-service host to connect to, so setUserInfo and
 * openServiceActivity keep what they are given in memory (userInfo, openedSources).
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Unicorn {

    private static String appKey;
    private static UnicornImageLoader imageLoader;

    public static boolean init(Context context, String key, YSFOptions options, UnicornImageLoader loader) {
        appKey = key;
        imageLoader = loader;
        return key != null;
    }

    /** The user the next service session is for. */
    public static YSFUserInfo userInfo;
    /** Every customer-service session asked for, in order. */
    public static final List<ConsultSource> openedSources = new CopyOnWriteArrayList<>();

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        openedSources.add(source);
    }
}
