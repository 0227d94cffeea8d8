/*
 * Reports a SwipeRefreshLayout as able to scroll in every direction.
 */
package io.topstory.news.slidemenu;

import android.view.View;

class SwipeRefreshHandler implements ScrollHandler {

    @Override
    public boolean canScroll(View view, int direction) {
        return true;
    }
}
