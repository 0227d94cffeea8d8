/*
 * Receives the raw page events of a LoopViewPager, converts wrapper positions to real ones and
 * relays them to the pager's user listener. When the pager settles on either extra edge page, it
 * jumps without animation to the matching real page, which produces the looping effect. It reads
 * the pager's adapter and listener fields directly and remembers the last selected real position
 * and the last scroll offset between calls.
 */
package io.topstory.news.loopviewpager;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

class PageChangeListener implements OnPageChangeListener {
    final LoopViewPager pager;
    /**
     * Last reported page position.
     */
    private float lastPosition;
    /**
     * Last positionOffset.
     */
    private float lastOffset;

    PageChangeListener(LoopViewPager pager) {
        this.pager = pager;
        // -1 marks that nothing has been reported yet, so the first selection of real page 0 is
        // still forwarded.
        lastOffset = -1;
        lastPosition = -1;
    }

    @Override
    public void onPageSelected(int position) {
        int realPosition = pager.adapter.toRealPosition(position);
        // Suppresses repeats: the trailing edge page and the real page it jumps to both map to
        // real 0, so the user listener hears that selection once.
        if (lastPosition != realPosition) {
            lastPosition = realPosition;
            if (pager.userPageListener != null) {
                pager.userPageListener.onPageSelected(realPosition);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int realPosition = position;
        if (pager.adapter != null) {
            realPosition = pager.adapter.toRealPosition(position);

            // Requires a zero offset on this call and the previous one, so the jump happens only
            // once scrolling has settled, not when a drag merely passes through offset 0.
            if (positionOffset == 0
                    && lastOffset == 0
                    && (position == 0 || position == pager.adapter.getCount() - 1)) {
                // Resting on one of the extra edge pages: jump to the
                // matching real page without animation.
                pager.setCurrentItem(realPosition, false);
            }
        }
        lastOffset = positionOffset;

        if (pager.userPageListener != null) {
            // With 3 real pages, scrolling from real page 2 toward the trailing edge page reports
            // real 2, then real 0 once past halfway, since the page coming into view is really
            // page 0.
            if (realPosition != pager.adapter.getRealCount() - 1) {
                pager.userPageListener.onPageScrolled(realPosition,
                        positionOffset,
                        positionOffsetPixels);
            } else {
                if (positionOffset > .5) {
                    // Past halfway from the last page, report the first page.
                    pager.userPageListener.onPageScrolled(0, 0, 0);
                } else {
                    pager.userPageListener.onPageScrolled(realPosition, 0, 0);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pager.adapter != null) {
            int position = pager.getRawCurrentItem();
            int realPosition = pager.adapter.toRealPosition(position);
            // Idle on internal 0 or internal count-1 means an edge page is showing; with 3 real
            // pages, internal 0 maps to real 2 and internal 4 maps to real 0.
            if (state == ViewPager.SCROLL_STATE_IDLE
                    && (position == 0 || position == pager.adapter.getCount() - 1)) {
                pager.setCurrentItem(realPosition, false);
            }
        }

        if (pager.userPageListener != null) {
            pager.userPageListener.onPageScrollStateChanged(state);
        }
    }
}
