/*
 * Runnable that, when run, turns on analytics tracking for one news item against an anchor view,
 * through the analytics object of the detail scroll view it was given.
 */
package io.topstory.news.view;

import android.view.View;

import io.topstory.news.data.News;

class DelayedNewsShow implements Runnable {
    final NewsDetailScrollView scrollView;
    final News news;
    final View anchorView;

    DelayedNewsShow(NewsDetailScrollView scrollView, News news, View anchorView) {
        this.scrollView = scrollView;
        this.news = news;
        this.anchorView = anchorView;
    }

    @Override
    public void run() {
        scrollView.analytics.enableTracking(news, anchorView);
    }
}
