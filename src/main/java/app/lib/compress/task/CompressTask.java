package app.lib.compress.task;

import app.lib.compress.callback.CompressCallback;

/**
 * A compression job run on the dispatcher's thread; its result goes to callback.
 */
public abstract class CompressTask implements Runnable {
    public CompressCallback callback;
}
