/*
 * Passes each animated value from a ValueAnimator to DetailExitAnimation.applyProgress, so a
 * running animator uses the same progress path as a manual swipe; the animator must produce Float
 * values.
 */
package io.topstory.news.detail;

import android.animation.ValueAnimator;

class SwipeAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final DetailExitAnimation controller;

    SwipeAnimationListener(DetailExitAnimation controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float currPercent = (Float) animation.getAnimatedValue();
        controller.applyProgress(currPercent);
    }

}
