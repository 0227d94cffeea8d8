package io.topstory.news.loopviewpager;

import android.view.ViewGroup;

/**
 * A first or last page kept by PagerAdapterWrapper instead of being destroyed, so the same object
 * can come back when the loop reaches it again.
 */
class ScrapItem {
    ViewGroup container;
    int position;
    Object object;

    ScrapItem(ViewGroup container, int position, Object object) {
        this.container = container;
        this.position = position;
        this.object = object;
    }
}
