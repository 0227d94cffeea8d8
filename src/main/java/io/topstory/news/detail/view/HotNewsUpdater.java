/*
 * Runnable that, when run, adds a captured news list to the hot-news view through addNewsItems.
 */
package io.topstory.news.detail.view;

import java.util.List;

class HotNewsUpdater implements Runnable {

    private final NewsDetailHotNewsView hotNewsView;
    private final List news;

    HotNewsUpdater(NewsDetailHotNewsView view, List news) {
        this.hotNewsView = view;
        this.news = news;
    }

    public void run() {
        hotNewsView.addNewsItems(news);
    }
}
