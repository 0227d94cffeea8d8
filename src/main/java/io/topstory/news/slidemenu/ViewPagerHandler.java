/*
 * Reports a ViewPager as unable to scroll in any direction.
 */
package io.topstory.news.slidemenu;

import android.view.View;

class ViewPagerHandler implements ScrollHandler {

    @Override
    public boolean canScroll(View view, int direction) {
        return false;
    }
}
