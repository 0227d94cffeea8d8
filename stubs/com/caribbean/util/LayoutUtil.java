// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * Layout direction of the app's current configuration (see {@link ConfigurationUtil}).
 * Platforms before API 17 have no right-to-left layout.
 */
public final class LayoutUtil {

    private LayoutUtil() {
    }

    public static boolean isRtl(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && ConfigurationUtil.get(context).getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
