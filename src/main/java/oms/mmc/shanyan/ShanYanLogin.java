/*
 * Wraps the ShanYan one-key login manager in one shared instance: login opens the SDK's login page
 * and turns its answer code into a success flag for the caller, and the other-login listener goes
 * straight to the SDK.
 */
package oms.mmc.shanyan;

import android.app.Activity;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

/**
 * One-key login through the ShanYan SDK: opens its login page and reports the outcome.
 */
public class ShanYanLogin {
    private static final ShanYanLogin INSTANCE = new ShanYanLogin();

    public static ShanYanLogin getInstance() {
        return INSTANCE;
    }

    public void setOtherLoginClickListener(ShanYanCustomInterface listener) {
        OneKeyLoginManager.getInstance().setOtherLoginClickListener(listener);
    }

    public void login(Activity activity, OnLoginCallback callback) {
        OneKeyLoginManager.getInstance().openLoginAuth((code, result) -> {
            // Only code 1000 counts as success; the SDK's result text then reaches the callback as
            // the token, and on any other code as the message.
            if (code == 1000) {
                callback.onLogin(true, result, null);
            } else {
                callback.onLogin(false, null, result);
            }
        });
    }

    public interface OnLoginCallback {
        void onLogin(boolean success, String token, String message);
    }
}
