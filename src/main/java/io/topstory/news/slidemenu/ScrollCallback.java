/*
 * Receives scroll updates as an integer position and a float progress.
 */
package io.topstory.news.slidemenu;

public interface ScrollCallback {

    void onScrollPosition(int position);

    void onScrollProgress(float progress);
}
