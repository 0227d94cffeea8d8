/*
 * Finds a tapped tab's index in the tab strip and moves the ViewPager to it.
 */
package io.topstory.news.view;

import android.view.View;

class SlidingTabClickListener implements View.OnClickListener {

    final SlidingTabLayout tabLayout;

    SlidingTabClickListener(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public void onClick(View view) {
        int i = -1;
        for (int j = 0; j < this.tabLayout.tabStrip.getChildCount(); j++) {
            if (view != this.tabLayout.tabStrip.getChildAt(j))
                continue;
            i = j;
            break;
        }
        // Views not found in the strip are ignored. The listener gets the strip index, while the
        // pager gets its reversed position with smooth scrolling.
        if (i != -1) {
            if (this.tabLayout.tabSelectedListener != null)
                this.tabLayout.tabSelectedListener.onTabClick(view, i);
            this.tabLayout.viewPager.setCurrentItem(this.tabLayout.getReversedPosition(i), true);
        }
    }
}
