package io.topstory.news.slidemenu;

import android.view.View;

/**
 * scroll handler customize scroll view
 */
public interface ScrollHandler {

    /**
     * direction is passed through unchanged from ScrollChecker.canScroll. Returning true means the
     * view can scroll that way.
     */
    boolean canScroll(View view, int direction);
}
