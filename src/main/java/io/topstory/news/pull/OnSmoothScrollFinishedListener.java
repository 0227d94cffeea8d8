package io.topstory.news.pull;

/**
 * Told when a SmoothScrollRunnable has reached its target.
 */
interface OnSmoothScrollFinishedListener {
    void onSmoothScrollFinished();
}
