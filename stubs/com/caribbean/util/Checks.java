// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

/**
 * Assertions.
 */
public final class Checks {

    private Checks() {
    }

    /**
     * Throws NullPointerException for null.
     */
    public static void check(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
