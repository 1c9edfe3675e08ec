package sdk.task.runner.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs background jobs under a tag, so that a screen can cancel its jobs when it goes away.
 */
public class TaskRunner {

    public static TaskRunner instance;

    public final TaskQueue queue = new TaskQueue();

    public static synchronized TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    public static class TaskQueue {
        private final ExecutorService executor = Executors.newCachedThreadPool();
        private final Map<String, List<Future<?>>> tasks = new HashMap<>();

        public synchronized void submit(String tag, Runnable task) {
            List<Future<?>> list = tasks.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                tasks.put(tag, list);
            }
            list.removeIf(Future::isDone);
            list.add(executor.submit(task));
        }

        /** Stops the jobs under the tag that have not finished (a running one is interrupted). */
        public synchronized void cancel(String tag) {
            List<Future<?>> list = tasks.remove(tag);
            if (list != null) {
                for (Future<?> f : list) {
                    f.cancel(true);
                }
            }
        }
    }
}
