/*
 * Animates the pull layout's content offset from startY to targetY over duration milliseconds with
 * deceleration. It reposts itself on each animation frame and applies each step through
 * setHeaderOffset. When it reaches the target, or when it has been cancelled, it notifies the
 * listener. Each instance runs one animation, and PullToRefreshBase cancels the old instance
 * before creating a new one.
 */
package io.topstory.news.pull;

import android.support.v4.view.ViewCompat;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

class SmoothScrollRunnable implements Runnable {
    final PullToRefreshBase pullView;
    private final Interpolator interpolator;
    private final int startY;
    private final int targetY;
    private final long duration;
    private OnSmoothScrollFinishedListener listener;

    private boolean isRunning;
    private long startTime;
    private int currentY;

    public SmoothScrollRunnable(PullToRefreshBase pullView, int startY,
                                int targetY, long duration, OnSmoothScrollFinishedListener listener) {
        this.pullView = pullView;
        this.isRunning = true;
        this.startTime = -1;
        // -1 marks that no frame has run yet.
        this.currentY = -1;

        this.startY = startY;
        this.targetY = targetY;
        this.interpolator = new DecelerateInterpolator();
        this.duration = duration;
        this.listener = listener;
    }

    @Override
    public void run() {
        /**
         * Only set startTime if this is the first run,
         * else calculate the Y delta
         */
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        } else {
            /**
             * Progress is computed in long, scaled to the range 0..1000
             */
            long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / duration;
            // With duration 200 and 100ms elapsed, the progress is 500, or 0.5. The decelerate
            // curve gives 1-(0.5)^2 = 0.75. From 0 to -120, deltaY is 90, so currentY is -90.
            normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

            final int deltaY = Math.round((startY - targetY)
                    * interpolator.getInterpolation(normalizedTime / 1000f));
            this.currentY = startY - deltaY;
            pullView.setHeaderOffset(currentY);
        }

        // If we're not at the target Y, keep going...
        if (isRunning && targetY != currentY) {
            // The first run only records the start time and then reposts itself.
            ViewCompat.postOnAnimation(pullView, this);
        } else {
            if (null != listener) {
                listener.onSmoothScrollFinished();
            }
        }
    }

    /**
     * Removes any pending post, so the listener is not called after a cancel.
     */
    public void cancel() {
        this.isRunning = false;
        pullView.removeCallbacks(this);
    }
}
