// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

/**
 * Base64 with the flags of android.util.Base64 (0 is DEFAULT: padded, with line breaks).
 */
public final class Base64 {

    private Base64() {
    }

    public static byte[] encode(byte[] input, int flags) {
        return android.util.Base64.encode(input, flags);
    }
}
