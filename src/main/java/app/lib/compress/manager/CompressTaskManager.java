/*
 * Process-wide map of compression tasks by tag; the holder creates it on first use, and the
 * concurrent map permits access from several threads.
 */
package app.lib.compress.manager;

import java.util.concurrent.ConcurrentHashMap;

import app.lib.compress.task.CompressTask;

/**
 * Keeps compression tasks under a caller's tag.
 */
public final class CompressTaskManager {
    public final ConcurrentHashMap<String, CompressTask> tasks = new ConcurrentHashMap<>();

    public static final class Holder {
        public static final CompressTaskManager INSTANCE = new CompressTaskManager();
    }
}
