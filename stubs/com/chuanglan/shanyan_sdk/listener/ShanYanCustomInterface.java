/*
 * Stand-in for the ShanYan one-key login SDK (not served): called members only.
 */
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;

public interface ShanYanCustomInterface {
    void onClick(Context context);
}
