package io.topstory.news;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Listens to the edit-mode animation of the FavoritesActivity. The animation only fades the delete
 * bar, so its visibility is set here: shown as the fade-in starts, gone once the fade-out ends.
 */
class FavoritesAnimatorListener extends AnimatorListenerAdapter {
    /**
     * The enclosing FavoritesActivity
     */
    final FavoritesActivity activity;

    FavoritesAnimatorListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (activity.editMode) {
            activity.deleteBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!activity.editMode) {
            activity.deleteBar.setVisibility(View.GONE);
        }
    }
}
