/*
 * Stand-in for the ShanYan one-key login SDK (not served): called members only. There is no
 * carrier to ask for the phone number here, so every one-key login fails (on the main thread).
 */
package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public final class OneKeyLoginManager {
    public static final int CODE_FAILED = 1023;
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /** The action of the login page's "other way" button; there is no login page here. */
    public void setOtherLoginClickListener(ShanYanCustomInterface listener) {
    }

    public void openLoginAuth(OneKeyLoginListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.getOneKeyLoginStatus(CODE_FAILED, "one-key login is not available"));
    }
}
