/*
 * Stand-in for the Facebook Login SDK (not served): called members only. It never signs anyone
 * in: a login reports a cancelled sign-in to the registered callback.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
