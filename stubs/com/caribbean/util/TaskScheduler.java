// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

/**
 * Runs a task on a background worker thread, as {@link TaskExecutor} does.
 */
public final class TaskScheduler {

    private TaskScheduler() {
    }

    public static void post(Runnable task, TaskPriority priority) {
        TaskExecutor.execute(task, priority);
    }
}
