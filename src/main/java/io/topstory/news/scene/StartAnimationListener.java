/*
 * When an animation starts after an overscroll, calls the bell listener's onShow if a listener is
 * set, then clears the overscrolled flag.
 */
package io.topstory.news.scene;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class StartAnimationListener extends AnimatorListenerAdapter {

    final WindbellView windbell;

    StartAnimationListener(WindbellView view) {
        windbell = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (windbell.overscrolled) {
            if (windbell.listener != null) {
                windbell.listener.onShow();
            }
            // Because the flag is cleared, later animation starts skip onShow until overscrolled
            // is set again.
            windbell.overscrolled = false;
        }
    }
}
