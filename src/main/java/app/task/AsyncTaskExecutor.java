/*
 * Runs AsyncTask instances on one shared static executor, which the static initializer sets to
 * AsyncTask's thread pool and setDefaultExecutor can replace. executeTask runs the Preconditions
 * checks before submitting the task with its params.
 */
package app.task;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.Executor;

import app.common.Preconditions;

public class AsyncTaskExecutor {
    private static Executor executor;
    /**
     * 构造默认的线程池
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void initDefaultExecutor() {
        executor = AsyncTask.THREAD_POOL_EXECUTOR;
    }

    static {
        initDefaultExecutor();
    }

    /**
     * 默认用系统的线程池执行
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static <P> void executeTask(AsyncTask<P, ?, ?> task, P... params) {
        Preconditions.checkNotNull(task, "Unable to execute null AsyncTask.");
        Preconditions.checkUiThread("AsyncTask must be executed on the main thread");
        task.executeOnExecutor(executor, params);
    }

    /**
     * 设置默认的线程池,不设置的话使用系统默认的线程池处理
     */
    public static void setDefaultExecutor(Executor executor) {
        // Only executeTask calls made after this use the new executor.
        AsyncTaskExecutor.executor = executor;
    }

}
