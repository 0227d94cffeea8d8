/*
 * Runnable that adds a captured list to the related-news view through addRelatedItems when run.
 */
package io.topstory.news.detail.view;

import java.util.List;

class RelatedNewsUpdater implements Runnable {

    private final NewsDetailRelatedNewsView relatedNewsView;
    private final List news;

    RelatedNewsUpdater(NewsDetailRelatedNewsView view, List news) {
        this.relatedNewsView = view;
        this.news = news;
    }

    public void run() {
        relatedNewsView.addRelatedItems(news);
    }
}
