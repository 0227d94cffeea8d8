/*
 * Reacts to ViewPager page selection. It logs the swipe direction against the activity's
 * currentIndex, stores the new index, and then calls resumeContent on the adapter's previous
 * fragment and pauseContent on its current one. Both fragment references come from
 * DetailPagerAdapter, which updates them in setPrimaryItem.
 */
package io.topstory.news.detail;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import io.topstory.news.detail.view.NewsDetailFragment;
import io.topstory.news.util.TrackHelper;

class PageChangeListener implements OnPageChangeListener {

    final NewsDetailActivity activity;

    PageChangeListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Equal positions log nothing, so selecting the same page again is not counted as a swipe.
        if (position > activity.currentIndex) {
            TrackHelper.trackDetail("swipe_next", null);
        } else if (position < activity.currentIndex) {
            TrackHelper.trackDetail("swipe_previous", null);
        }

        activity.currentIndex = position;

        // The instanceof checks skip pages that are not NewsDetailFragment, such as
        // OriginalDetailFragment, and a null reference.
        Fragment newsDetailFragment = activity.pagerAdapter.getPreviousFragment();
        if (newsDetailFragment instanceof NewsDetailFragment) {
            ((NewsDetailFragment) newsDetailFragment).resumeContent();
        }

        newsDetailFragment = activity.pagerAdapter.getCurrentFragment();
        if (newsDetailFragment instanceof NewsDetailFragment) {
            ((NewsDetailFragment) newsDetailFragment).pauseContent();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
