// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

import android.os.AsyncTask;

/**
 * Runs a task on a background worker thread, never on the caller's thread. Tasks may run in any
 * order.
 */
public final class TaskExecutor {

    private TaskExecutor() {
    }

    public static void execute(Runnable task, TaskPriority priority) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
    }
}
