package io.topstory.news;

import android.view.View;

import io.topstory.news.detail.DetailExitAnimation;
import io.topstory.news.detail.view.SwipePositionListener;

class GalleryScrollListener implements SwipePositionListener {
    final private GalleryActivity activity;

    GalleryScrollListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // The fraction of the width dragged to the right, clamped at 0: left 540 on a 1080-wide
        // view gives 0.5.
        float percent = Math.max((float) left / changedView.getWidth(), 0f);
        DetailExitAnimation animation = activity.getDetailPanel();
        animation.applyProgress(percent);
        // Fully off screen and still moving right closes the gallery; back at the left edge while
        // moving left, the overlay is removed.
        if (left >= changedView.getWidth() && dx > 0) {
            activity.finishWithTransition();
        } else if (left <= 0 && dx < 0) {
            animation.removeOverlay();
        }
    }
}
