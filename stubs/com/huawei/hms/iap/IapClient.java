/*
 * Stand-in for Huawei IAP's client (not served; billing services are not rebuilt). There is no
 * HMS Core here: the environment check always fails.
 */
package com.huawei.hms.iap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.IsEnvReadyResult;

public class IapClient {
    public Task<IsEnvReadyResult> isEnvReady() {
        return new Task<>(new IllegalStateException("HMS Core IAP is not available"));
    }
}
