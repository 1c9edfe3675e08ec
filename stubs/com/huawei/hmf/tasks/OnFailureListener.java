/* Stand-in for Huawei's hmf task listener (not served). */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
