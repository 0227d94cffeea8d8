// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

import android.os.AsyncTask;

/**
 * Starts an AsyncTask on the shared worker pool, so it runs alongside other tasks instead of
 * waiting in the platform's serial queue.
 */
public final class AsyncExecutor {

    private AsyncExecutor() {
    }

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, ExecutorType type, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
