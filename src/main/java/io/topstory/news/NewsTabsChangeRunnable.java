/*
 * Applies a new tab list to the owning NewsFragment's pager. It chooses an index, installs the
 * tabs in the pager adapter, rebinds the tab strip, and then selects the index. It returns early
 * if the fragment is no longer added.
 */
package io.topstory.news;

import android.preference.PreferenceManager;

import com.caribbean.util.Log;

import java.util.List;

/**
 * @see NewsTabsChangeListener#onTabsChanged(List, boolean)
 */
class NewsTabsChangeRunnable implements Runnable {
    /**
     * The enclosing NewsTabsChangeListener
     */
    final NewsTabsChangeListener owner;
    /**
     * The list of tabs used as data-source of NewsFragment's ViewPager
     */
    final List tabs;
    /**
     * Whether to take the tab-position from the preferences
     */
    final boolean restored;

    NewsTabsChangeRunnable(final NewsTabsChangeListener owner,
                           final List tabs,
                           final boolean restored) {
        this.owner = owner;
        this.tabs = tabs;
        this.restored = restored;
    }

    @Override
    public void run() {
        Log.d("NewsFragment", "enter onNewsTabsChanged");
        if (!owner.fragment.isAdded()) {
            Log.d("NewsFragment", "NewsFragment view is not in activity");
            return;
        }

        Log.d("NewsFragment", "execute onNewsTabsChanged: %s", tabs);
        int selectIndex = 0;
        if (restored) {
            selectIndex = PreferenceManager.getDefaultSharedPreferences(
                    owner.fragment.getActivity()).getInt("last_tab_position", 0);
        } else {
            // Runs before setTabs, so getTab reads the tab shown from the old list, and its index
            // in the new list keeps that tab selected. For example, a tab moved from item 2 to 3
            // yields 3.
            selectIndex = NewsTabManager.indexOfTab(
                    tabs, owner.fragment.pagerAdapter.getTab(
                            owner.fragment.viewPager.getCurrentItem()));
        }

        // A visible page forces the first tab. Otherwise an out-of-range index, such as -1 for a
        // tab no longer present or a saved 5 with only 4 tabs, falls back to 0.
        if (owner.fragment.pageVisible) {
            selectIndex = 0;
        } else if (selectIndex < 0 || selectIndex >= tabs.size()) {
            selectIndex = 0;
        }

        // The tabs must be installed and the adapter notified before the strip is rebound and an
        // item selected, so both see the new list.
        owner.fragment.pagerAdapter.setTabs(tabs);
        owner.fragment.pagerAdapter.notifyDataSetChanged();
        owner.fragment.tabLayout.setViewPager(owner.fragment.viewPager);

        // firstSelect is cleared only when a tab other than the first will be selected.
        if (selectIndex != 0) {
            owner.fragment.firstSelect = false;
        }

        owner.fragment.viewPager.setCurrentItem(selectIndex, false);
    }
}
