/*
 * Stand-in for the WeChat open SDK's WXAPIFactory (not served; pay services are not rebuilt). The
 * API it makes has no WeChat app to talk to: registration and requests are refused (false) and the
 * supported API level is 0, so no payment is ever made.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(PayReq request) {
                return false;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 0;
            }
        };
    }
}
