package io.topstory.news;

import android.view.View;
import android.view.animation.Animation;

/**
 * A view animation does not change visibility, so the bar is shown when it starts fading in and
 * hidden when it has faded out. INVISIBLE keeps the bar's place and still lets the parent draw the
 * next fade-in.
 */
class FadeAnimationListener implements Animation.AnimationListener {
    final GalleryActivity activity;
    final View view;
    final boolean show;

    FadeAnimationListener(GalleryActivity activity, View view, boolean show) {
        this.activity = activity;
        this.view = view;
        this.show = show;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (show) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!show) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
