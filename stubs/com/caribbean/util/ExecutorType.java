// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

/**
 * Which executor {@link AsyncExecutor} runs a task on.
 */
public enum ExecutorType {
    NORMAL
}
