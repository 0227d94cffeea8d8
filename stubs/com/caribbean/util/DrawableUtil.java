// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Directional icons: with the flag set, the drawable is marked auto-mirrored, so it is drawn
 * flipped in a right-to-left layout (API 19 and up; older platforms have no mirroring).
 */
public final class DrawableUtil {

    private DrawableUtil() {
    }

    public static Drawable autoMirror(Drawable drawable, boolean mirror) {
        if (drawable != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            drawable.setAutoMirrored(mirror);
        }
        return drawable;
    }

    public static Drawable wrap(Drawable drawable, boolean mirror) {
        return autoMirror(drawable, mirror);
    }
}
