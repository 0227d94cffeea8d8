/*
 * Keeps SlidingTabLayout in step with its ViewPager. Pager positions pass through
 * getReversedPosition to become strip indices. Scroll events move the strip's indicator and scroll
 * the layout, and selection marks the chosen tab. Every event is also passed on to the layout's
 * pageChangeListener when one is set.
 */
package io.topstory.news.view;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

class SlidingTabPageListener implements OnPageChangeListener {

    final SlidingTabLayout tabLayout;
    /**
     * Latest pager scroll state, where 0 is idle.
     */
    private int scrollState;

    SlidingTabPageListener(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        this.scrollState = 0;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int i = this.tabLayout.getReversedPosition(position);
        this.tabLayout.tabStrip.setScrollPosition(i, positionOffset);
        View prefView = null;
        View nextView = null;
        // The distribution mode picks which tab widths make up the scroll distance: mode 0 uses
        // the current tab, mode 1 the current and next tabs, and mode 2 the next tab. In RTL the
        // indices shift down by one, and any other mode throws.
        switch (this.tabLayout.distributionMode) {
            default:
                throw new IllegalArgumentException("move mode not correct");
            case 0:
                if (this.tabLayout.isRtl()) {
                    prefView = this.tabLayout.tabStrip.getChildAt(i - 1);
                    break;
                }
                prefView = this.tabLayout.tabStrip.getChildAt(i);
                break;
            case 1:
                if (this.tabLayout.isRtl()) {
                    prefView = this.tabLayout.tabStrip.getChildAt(i - 1);
                    nextView = this.tabLayout.tabStrip.getChildAt(i);
                    break;
                }
                prefView = this.tabLayout.tabStrip.getChildAt(i);
                nextView = this.tabLayout.tabStrip.getChildAt(i + 1);
                break;
            case 2:
                if (this.tabLayout.isRtl()) {
                    prefView = this.tabLayout.tabStrip.getChildAt(i);
                    break;
                }
                prefView = this.tabLayout.tabStrip.getChildAt(i + 1);
                break;
        }
        int j;
        // getChildAt returns null past either end, so a missing tab leaves the distance at 0.
        if (prefView != null) {
            j = prefView.getWidth();
            if (nextView != null)
                j += nextView.getWidth();
        } else {
            j = 0;
        }
        // For example, offset 0.5 over a 120 px tab scrolls 60 px past tab i.
        int k = (int) (positionOffset * j);
        this.tabLayout.scrollToTab(i, k);
        if (this.tabLayout.pageChangeListener != null)
            this.tabLayout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
        if (this.tabLayout.pageChangeListener != null)
            this.tabLayout.pageChangeListener.onPageScrollStateChanged(state);
    }

    public void onPageSelected(int position) {
        int reversedPosition = this.tabLayout.getReversedPosition(position);
        // The strip snaps here only when the pager is idle, as after a programmatic selection;
        // while dragging, onPageScrolled already moves it.
        if (this.scrollState == 0) {
            this.tabLayout.tabStrip.setScrollPosition(reversedPosition, 0.0F);
            this.tabLayout.scrollToTab(reversedPosition, 0);
        }
        this.tabLayout.tabStrip.setSelectedChild(reversedPosition);
        if (this.tabLayout.pageChangeListener != null)
            this.tabLayout.pageChangeListener.onPageSelected(position);
    }
}
