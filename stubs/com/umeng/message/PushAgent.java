/*
 * Stand-in for Umeng push's PushAgent (not served): there is no push service, so the device never
 * gets a registration id (null) and onAppStart does nothing.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }

    public String getRegistrationId() {
        return null;
    }
}
