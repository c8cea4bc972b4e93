// Stand-in for the lib.task.core background-task library: runs tagged tasks on worker threads.
package lib.task.core.executor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class TaskExecutor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Map<String, List<Future<?>>> TASKS = new HashMap<>();

    private TaskExecutor() {
    }

    public static synchronized void execute(String tag, Runnable task) {
        List<Future<?>> list = TASKS.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            TASKS.put(tag, list);
        }
        list.add(POOL.submit(task));
    }

    public static synchronized void cancel(String tag, boolean mayInterruptIfRunning) {
        List<Future<?>> list = TASKS.remove(tag);
        if (list == null) return;
        for (Future<?> f : list) f.cancel(mayInterruptIfRunning);
    }
}
