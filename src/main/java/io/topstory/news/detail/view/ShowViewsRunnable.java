/*
 * Runnable that reveals the detail view's bottom share bar, like button, like count and divider
 * together, setting all four visible in one pass.
 */
package io.topstory.news.detail.view;

import android.view.View;

class ShowViewsRunnable implements Runnable {

    private final NewsDetailView detailView;

    ShowViewsRunnable(NewsDetailView detailView) {
        this.detailView = detailView;
    }

    public void run() {
        detailView.bottomShareView.setVisibility(View.VISIBLE);
        detailView.likeButton.setVisibility(View.VISIBLE);
        detailView.likeCountView.setVisibility(View.VISIBLE);
        detailView.dividerView.setVisibility(View.VISIBLE);
    }
}
