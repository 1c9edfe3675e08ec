package app.lib.compress.callback;

/**
 * Receives a compression result: the compressed file's path, or null when it failed.
 */
public interface CompressCallback {
    void onResult(Object result);
}
