/*
 * Eases animation progress as (t - 1)^5 + 1, fast at first and slow at the end; t = 0.5 gives
 * 0.96875.
 */
package io.topstory.news.slidemenu;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float shifted = input - 1.0F;
        return shifted * (shifted * shifted * shifted * shifted) + 1.0F;
    }
}
