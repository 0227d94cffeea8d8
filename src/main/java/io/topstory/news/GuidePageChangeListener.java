/*
 * Passes each newly selected guide page to GuideActivity.selectPage and ignores scroll offsets and
 * drag states.
 */
package io.topstory.news;

import android.support.v4.view.ViewPager;

/**
 * Moves the guide's page indicator with the pager.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position is zero-based and comes from the pager's adapter, so it matches the guide page
        // order.
        activity.selectPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
