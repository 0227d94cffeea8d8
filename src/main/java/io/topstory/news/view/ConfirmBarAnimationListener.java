package io.topstory.news.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * A view animation does not change visibility, so the bar is hidden only once it has slid out.
 */
class ConfirmBarAnimationListener implements Animation.AnimationListener {
    final ConfirmBarView view;
    final boolean visible;

    ConfirmBarAnimationListener(ConfirmBarView view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
