/*
 * Fades the bell view's black background by storing each animated value in shadowAlpha, then
 * updates the overlay once the animation reaches its target alpha.
 */
package io.topstory.news.scene;

import android.animation.ValueAnimator;
import android.graphics.Color;

class BackgroundFadeListener implements ValueAnimator.AnimatorUpdateListener {

    final WindbellView windbell;

    final int targetAlpha;

    BackgroundFadeListener(WindbellView view, int alpha) {
        windbell = view;
        targetAlpha = alpha;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        windbell.shadowAlpha = (Integer) animation.getAnimatedValue();
        windbell.setBackgroundColor(Color.argb(windbell.shadowAlpha, 0, 0, 0));
        // This runs only on a frame whose value equals targetAlpha exactly. It passes true for a
        // nonzero target and false for a target of 0.
        if (targetAlpha == windbell.shadowAlpha) {
            windbell.updateOverlay(targetAlpha != 0);
        }
    }
}
