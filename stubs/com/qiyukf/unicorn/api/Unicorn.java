/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): init keeps the app
 * key and image loader; there is no customer-service host to connect to.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {

    private static String appKey;
    private static UnicornImageLoader imageLoader;

    public static boolean init(Context context, String key, YSFOptions options, UnicornImageLoader loader) {
        appKey = key;
        imageLoader = loader;
        return key != null;
    }
}
