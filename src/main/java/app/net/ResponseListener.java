package app.net;

import app.net.error.ApiError;

/**
 * Told the outcome of an app.net.request request: onSuccess or onError, then onFinish.
 */
public interface ResponseListener<T> {

    void onSuccess(T response);

    void onError(ApiError error);

    void onFinish();
}
