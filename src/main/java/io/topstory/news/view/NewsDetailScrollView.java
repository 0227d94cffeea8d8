/*
 * A ScrollView that reports reading progress for a news detail page to a PageReadTracker. Every
 * constructor creates the tracker, so it exists before any scroll callback, and every scroll
 * change passes this view to it. Callers start and stop reading sessions through trackNewsView and
 * trackNewsPosition, and reportDelayed schedules a DelayedNewsShow two seconds later.
 */
package io.topstory.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import io.topstory.news.analytics.PageReadTracker;
import io.topstory.news.data.News;

public class NewsDetailScrollView extends ScrollView {
    PageReadTracker analytics;

    public NewsDetailScrollView(Context context) {
        super(context);
        initAnalytics();
    }

    public NewsDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnalytics();
    }

    public NewsDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnalytics();
    }

    private void initAnalytics() {
        // Overscroll effects are turned off for this view.
        setOverScrollMode(OVER_SCROLL_NEVER);
        analytics = new PageReadTracker();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Called on every scroll step, so the tracker sees each change in position.
        analytics.trackViews(this);
    }

    public void reportDelayed(News news, View contentView) {
        // DelayedNewsShow runs 2000 ms later on this view's message queue.
        postDelayed(new DelayedNewsShow(this, news, contentView), 2000);
    }

    public void trackNewsView(News news, View contentView) {
        // Starts a new reading session for the given news and content view.
        analytics.restartReading(news, contentView);
    }

    public void trackNewsPosition(int scrollY, News news) {
        // Ends the reading session and passes the final scroll position.
        analytics.stopReading(scrollY, news);
    }
}
