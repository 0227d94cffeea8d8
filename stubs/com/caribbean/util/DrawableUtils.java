// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Directional icons marked auto-mirrored, as {@link DrawableUtil#autoMirror}, and padding given
 * as start, top, end, bottom.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    public static Drawable convert(Drawable drawable, boolean mirror) {
        return DrawableUtil.autoMirror(drawable, mirror);
    }

    public static Drawable prepareDrawable(Drawable drawable, boolean mirror) {
        return DrawableUtil.autoMirror(drawable, mirror);
    }

    public static Drawable tint(Drawable drawable, boolean mirror) {
        return DrawableUtil.autoMirror(drawable, mirror);
    }

    /**
     * Start and end swap sides in a right-to-left layout (API 17 and up).
     */
    public static void setPadding(View view, int start, int top, int end, int bottom) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            view.setPaddingRelative(start, top, end, bottom);
        } else {
            view.setPadding(start, top, end, bottom);
        }
    }
}
