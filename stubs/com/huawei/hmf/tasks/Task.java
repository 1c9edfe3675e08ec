/*
 * Stand-in for Huawei's hmf Task (not served). The stand-in IAP client only makes failed tasks:
 * each failure listener added gets the task's exception on the main thread; success and cancel
 * listeners are never called.
 */
package com.huawei.hmf.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final Exception failure;

    public Task(Exception failure) {
        this.failure = failure;
    }

    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<T> listener) {
        return this;
    }

    public Task<T> addOnFailureListener(Activity activity, final OnFailureListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(failure));
        return this;
    }

    public Task<T> addOnCanceledListener(Activity activity, OnCanceledListener listener) {
        return this;
    }
}
