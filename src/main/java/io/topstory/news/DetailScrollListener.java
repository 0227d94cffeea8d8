/*
 * Maps a detail page's horizontal drag position to exit-animation progress, and finishes the page
 * or removes its overlay at the two edges.
 */
package io.topstory.news;

import android.view.View;

import io.topstory.news.detail.DetailExitAnimation;
import io.topstory.news.detail.view.SwipePositionListener;

class DetailScrollListener implements SwipePositionListener {

    final WebPageActivity activity;

    DetailScrollListener(WebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // Progress is left divided by width, floored at 0: a view 1080 wide dragged to left 540
        // gives 0.5, and a negative left gives 0.
        float animationOffset = Math.max((float)left / changedView.getWidth(), 0);

        DetailExitAnimation pageController = activity.getPageController();
        pageController.applyProgress(animationOffset);
        // Page slided out, finish the activity.
        if (left >= changedView.getWidth() && dx > 0) {
            activity.finishAndSave();
        } else if (left <= 0 && dx < 0) {
            pageController.removeOverlay();
        }
    }

}
