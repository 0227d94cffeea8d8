/*
 * Turns horizontal drag positions of the detail view into exit-animation progress, and closes the
 * detail once the view is dragged fully off to the right.
 */
package io.topstory.news;

import android.view.View;

import com.caribbean.util.Log;

import io.topstory.news.detail.DetailExitAnimation;
import io.topstory.news.detail.view.SwipePositionListener;

class AtlasDetailScrollListener implements SwipePositionListener {
    final private AtlasNewsDetailPageActivity activity;

    AtlasDetailScrollListener(AtlasNewsDetailPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // Progress is left divided by width, floored at 0 and not capped at 1; a 1080-pixel view
        // at left 540 gives 0.5.
        float percent = Math.max((float) left / changedView.getWidth(), 0f);
        Log.d("AtlasNewsDetailPageActivity", "caculate percent is = %f", percent);
        final DetailExitAnimation animation = activity.getActionPanel();
        animation.applyProgress(percent);
        // Closing needs a full-width offset and rightward motion; back at 0 or less while moving
        // left, the overlay is removed instead.
        if (left >= changedView.getWidth() && dx > 0) {
            activity.closeDetail();
        } else if (left <= 0 && dx < 0) {
            animation.removeOverlay();
        }
    }
}
