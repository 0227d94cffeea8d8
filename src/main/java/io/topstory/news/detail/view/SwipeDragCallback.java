/*
 * Drag rules for SwipeBackLayout: a child is captured only on a left-edge touch and moves
 * horizontally between 0 and its own width. On release it settles either fully to the right or
 * back to 0, depending on the fling direction and how far it was dragged.
 */
package io.topstory.news.detail.view;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import com.caribbean.util.Log;

class SwipeDragCallback extends ViewDragHelper.Callback {

    private final SwipeBackLayout swipeBackLayout;
    private int capturedLeft;

    SwipeDragCallback(SwipeBackLayout swipeBackLayout) {
        this.swipeBackLayout = swipeBackLayout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Passes the same constant 1 that SwipeBackLayout gives dragHelper.setEdgeTrackingEnabled.
        return swipeBackLayout.dragHelper.isEdgeTouched(1, pointerId);
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        // Any positive range marks the child as horizontally draggable, which ViewDragHelper
        // requires before it will intercept a drag.
        return 1;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // Example: with a width of 1080, a left of -30 gives 0 and a left of 1200 gives 1080.
        return Math.min(child.getWidth(), Math.max(left, 0));
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        super.onViewPositionChanged(changedView, left, top, dx, dy);
        Log.d("SwipeBackLayout", "onViewPositionChanged: left = %d, top = %d, dx = %d, dy = %d", left, top, dx, dy);
        // Saved for onViewReleased, which gets no position argument.
        capturedLeft = left;
        swipeBackLayout.invalidate();
        if (swipeBackLayout.positionListener != null) {
            swipeBackLayout.positionListener.onViewPositionChanged(changedView, left, top, dx, dy);
        }
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);
        boolean isSwipeClose;
        float percent = (float) capturedLeft / (float) releasedChild.getWidth();
        // Example: a capturedLeft of 600 on a width of 1000 gives 0.6, so with no velocity the
        // child closes, yet any leftward velocity sends it back to 0.
        if (xvel > 0 || (xvel == 0 && percent > 0.5f)) {
            isSwipeClose = true;
        } else {
            isSwipeClose = false;
        }
        swipeBackLayout.dragHelper.settleCapturedViewAt(isSwipeClose ? releasedChild.getWidth() : 0, 0);
        swipeBackLayout.invalidate();
    }
}
