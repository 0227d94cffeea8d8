/*
 * Tracks one fade-slide of the bell body for WindbellView. The start time is stored so that
 * showContent can skip a repeat within 300 ms. At the end, the body's visibility is set to match
 * and the time is reset to 0.
 */
package io.topstory.news.scene;

import android.view.View;
import android.view.animation.Animation;

class WindbellAnimationListener implements Animation.AnimationListener {
    final WindbellView view;
    final boolean show;

    WindbellAnimationListener(WindbellView view, boolean show) {
        this.view = view;
        this.show = show;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (show) {
            view.showStartTime = System.currentTimeMillis();
        } else {
            view.hideStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.bellBody.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            view.showStartTime = 0;
        } else {
            view.hideStartTime = 0;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
