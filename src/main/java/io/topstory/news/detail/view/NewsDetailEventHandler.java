/*
 * Bridges detail load events to the detail view: initialized is true only between start and either
 * ready or finish, data is bound as it arrives, and readiness loads the extra sections and opens
 * the comment page.
 */
package io.topstory.news.detail.view;

import android.widget.LinearLayout;

import io.topstory.news.data.NewsDetail;

class NewsDetailEventHandler implements DetailEventListener {

    private final NewsDetailView detailView;

    NewsDetailEventHandler(NewsDetailView detailView) {
        this.detailView = detailView;
    }

    public void onLoadingFinished() {
        detailView.initialized = false;
    }

    public void onDataLoaded(NewsDetail detail) {
        detailView.bindDetail(detail);
    }

    public void onLoadingStarted() {
        detailView.initialized = true;
    }

    public void onContentReady() {
        detailView.initialized = false;
        detailView.relatedNewsView.loadRelatedNews(detailView.news);
        // Hot news needs the content's category, so it is skipped while content is null.
        if (detailView.content != null) {
            detailView.hotNewsView.loadHotNews(detailView.news, detailView.content.getCategory());
        }
        detailView.showShareView();

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailView.webView.getLayoutParams();
        // Releases any fixed height, such as the minimum ContentHeightListener sets, so the web
        // view wraps its content.
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        detailView.webView.setLayoutParams(params);
        detailView.openCommentPage();
    }
}
