/*
 * Finishes a margin slide started by WindbellView.animateTo. It bounces the bell, sets the overlay
 * from where the margin actually ended, and tells the listener whether the target was fully open.
 */
package io.topstory.news.scene;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MarginAnimatorListener extends AnimatorListenerAdapter {
    final WindbellView view;
    final int targetMargin;

    MarginAnimatorListener(WindbellView view, int targetTop) {
        this.view = view;
        this.targetMargin = targetTop;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.animateBell();
        view.setVisible(view.layoutParams.topMargin > view.hiddenMargin / 3);

        if (view.listener != null) {
            view.listener.onVisibilityChange(targetMargin == 0);
        }
    }
}
