// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

/**
 * Null-safe string checks, the same as {@link StringUtil}.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return StringUtil.isEmpty(s);
    }

    public static boolean isEqual(String a, String b) {
        return StringUtil.isEqual(a, b);
    }

    public static boolean equal(String a, String b) {
        return StringUtil.isEqual(a, b);
    }
}
