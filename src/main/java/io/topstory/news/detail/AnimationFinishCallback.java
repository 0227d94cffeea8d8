/*
 * Callback with one method, invoked after an animation has finished running.
 */
package io.topstory.news.detail;

public interface AnimationFinishCallback {
    void onAnimationFinished();
}
