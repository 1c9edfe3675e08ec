/*
 * Stand-in for the UnionPay SDK's UPPayAssistEx (not served; pay services are not rebuilt). There
 * is no UnionPay plug-in to start: startPayByJAR always fails with an exception, so no payment is
 * ever made.
 */
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                    String orderInfo, String mode) {
        throw new IllegalStateException("UnionPay plug-in not installed");
    }
}
