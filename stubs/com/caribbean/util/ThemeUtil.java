// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Day or night, from the night bits of the Context's ui mode.
 */
public final class ThemeUtil {

    private ThemeUtil() {
    }

    public static boolean isNightMode(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isDayMode(Context context) {
        return !isNightMode(context);
    }
}
