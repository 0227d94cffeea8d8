/*
 * Copies each animated value into the panel's top margin and relayouts, so the container slides
 * frame by frame during animateTo.
 */
package io.topstory.news.scene;

import android.animation.ValueAnimator;

class MarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WindbellView view;

    MarginUpdateListener(WindbellView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.layoutParams.topMargin = (Integer) animation.getAnimatedValue();
        view.requestLayout();
    }
}
