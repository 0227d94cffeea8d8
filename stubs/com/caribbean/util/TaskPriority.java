// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

/**
 * Priority of a background task.
 */
public enum TaskPriority {
    NORMAL
}
