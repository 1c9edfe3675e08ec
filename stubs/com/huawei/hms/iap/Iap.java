/* Stand-in for Huawei IAP's entry point (not served): hands out the stand-in client. */
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {
    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}
