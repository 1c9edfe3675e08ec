package app.lib.compress.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands a result from the compression thread to the wrapped callback on the main thread.
 */
public final class MainThreadCallback<T> implements CompressCallback {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final CompressCallback callback;

    public MainThreadCallback(CompressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(final Object result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
