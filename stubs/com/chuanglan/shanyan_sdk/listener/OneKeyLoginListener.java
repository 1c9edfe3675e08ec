/*
 * Stand-in for the ShanYan one-key login SDK (not served): called members only. There is no
 * carrier to ask for the phone number here, so every one-key login fails (on the main thread).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    /** code 1000 is success, with the token in result; any other code is a failure. */
    void getOneKeyLoginStatus(int code, String result);
}
