// Stand-in for the lib.task.core background-task library: tagged main-thread posts.
package lib.task.core.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class UiTaskHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiTaskHandler() {
    }

    public static void postDelayed(String tag, Runnable task, long delayMillis) {
        HANDLER.postAtTime(task, tag, SystemClock.uptimeMillis() + delayMillis);
    }

    public static void removeTasks(String tag) {
        HANDLER.removeCallbacksAndMessages(tag);
    }
}
