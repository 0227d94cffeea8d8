// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

/**
 * Null-safe string equality, the same as {@link StringUtil#isEqual}.
 */
public final class aq {

    private aq() {
    }

    public static boolean a(String a, String b) {
        return StringUtil.isEqual(a, b);
    }
}
