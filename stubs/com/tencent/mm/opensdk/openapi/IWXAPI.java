/* Stand-in for the WeChat open SDK's IWXAPI (not served). */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(PayReq request);

    int getWXAppSupportAPI();
}
