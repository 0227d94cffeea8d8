/*
 * Watches scroll gestures and, for mostly vertical drags, tells the activity's windbellView
 * whether the finger moved down or up. The gesture is then still passed to the default handler.
 */
package io.topstory.news;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports vertical scrolls to the MainActivity's windbell view.
 */
class MainActivityScrollListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * The enclosing MainActivity
     */
    final MainActivity activity;

    MainActivityScrollListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (isVerticalSwipe(e1, e2)) {
            // Raw Y grows downward on screen, so true means the finger has moved down since the
            // gesture began.
            activity.windbellView.showContent(e2.getRawY() > e1.getRawY());
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    private boolean isVerticalSwipe(MotionEvent e1, MotionEvent e2) {
        // Both thresholds are raw pixel distances from the gesture start. A drift of 20 across and
        // 30 down counts as vertical; 20 across and 8 down does not; 60 across never does.
        return Math.abs(e2.getRawX() - e1.getRawX()) < 50
                && Math.abs(e2.getRawY() - e1.getRawY()) > 10;
    }
}
