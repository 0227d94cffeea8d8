// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

/**
 * Base64 text with the flags of android.util.Base64 (0 is DEFAULT: padded, with line breaks).
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
