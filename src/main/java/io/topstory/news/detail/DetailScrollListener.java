/*
 * Turns the horizontal drag position of the detail view into exit-animation progress, and finishes
 * the activity once the view has moved fully off to the right.
 */
package io.topstory.news.detail;

import android.view.View;

import com.caribbean.util.Log;

import io.topstory.news.detail.view.SwipePositionListener;

class DetailScrollListener implements SwipePositionListener {

    final NewsDetailActivity activity;

    DetailScrollListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // Progress is left divided by width; e.g. left 540 on a view 1080 wide gives 0.5, and a
        // negative left is clamped to 0 on the next line.
        float progress = left / (float) changedView.getWidth();

        float percent = Math.max(progress, 0);
        Log.d("NewsDetailActivity", "caculate percent is = %f", percent);

        DetailExitAnimation controller = activity.getExitAnimation();
        controller.applyProgress(percent);

        if (left >= changedView.getWidth() && dx > 0) {
            activity.finishWithResult();
        } else if (left <= 0 && dx < 0) {
            controller.removeOverlay();
        }
    }
}
