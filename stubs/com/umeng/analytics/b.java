/*
 * Stand-in for the older Umeng analytics entry (not served; obfuscated com.umeng.analytics.b):
 * b onEvent goes nowhere, c updates the online config (there is no config service, so nothing
 * arrives) and d reads an online config parameter (null: none has arrived).
 */
package com.umeng.analytics;

import android.content.Context;

public class b {

    public static void b(Context context, String eventId) {
    }

    public static void c(Context context) {
    }

    public static String d(Context context, String key) {
        return null;
    }
}
