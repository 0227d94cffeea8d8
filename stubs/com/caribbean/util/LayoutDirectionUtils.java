// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

import android.content.Context;

/**
 * The inverse of {@link LayoutUtil#isRtl}.
 */
public final class LayoutDirectionUtils {

    private LayoutDirectionUtils() {
    }

    public static boolean isLeftToRight(Context context) {
        return !LayoutUtil.isRtl(context);
    }
}
