package app.net;

import app.net.error.ApiError;

/**
 * A ResponseListener whose steps do nothing unless overridden.
 */
public abstract class AbstractResponseListener<T> implements ResponseListener<T> {

    @Override
    public void onSuccess(T response) {
    }

    @Override
    public void onError(ApiError error) {
    }

    @Override
    public void onFinish() {
    }
}
