// Stand-in for the lib.task.core background-task library: a two-value result callback.
package lib.task.core.callback;

public interface ResultCallback<T, U> {
    void onResult(T result, U extra);
}
