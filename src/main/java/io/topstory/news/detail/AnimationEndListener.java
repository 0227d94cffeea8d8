/*
 * Forwards the end of an Animator to the DetailExitAnimation's listener field and calls
 * onAnimationFinished only when that listener is set, so a null listener makes the end event do
 * nothing.
 */
package io.topstory.news.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {

    final DetailExitAnimation controller;

    AnimationEndListener(DetailExitAnimation controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        if (controller.listener != null) {
            controller.listener.onAnimationFinished();
        }
    }

}
