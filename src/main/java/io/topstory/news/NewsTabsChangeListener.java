/*
 * Receives tab-list changes and does not apply them at once: it hands the tabs and restore flag to
 * a NewsTabsChangeRunnable posted through ToastHelper.
 */
package io.topstory.news;

import com.caribbean.util.ToastHelper;

import io.topstory.news.data.NewsTab;

import java.util.List;

/**
 * Applies changed tabs to the NewsFragment.
 */
class NewsTabsChangeListener implements TabsChangeListener {
    /**
     * The enclosing NewsFragment
     */
    final NewsFragment fragment;

    NewsTabsChangeListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabsChanged(final List<NewsTab> tabs, final boolean restored) {
        // The list reference itself is passed on, so the runnable sees the list as it is when it
        // runs.
        ToastHelper.post(new NewsTabsChangeRunnable(this, tabs, restored));
    }
}
