/*
 * Stand-in for the Alipay SDK's PayTask (not served; pay services are not rebuilt). No payment is
 * ever made: payV2 answers resultStatus 6001 (the user cancelled) and pay the same in the SDK's
 * old "key={value};" string form.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
