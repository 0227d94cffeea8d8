/*
 * Runnable that refreshes the detail view's favorite count through the share listener's detailView
 * when run.
 */
package io.topstory.news.detail.view;

class ViewRefreshRunnable implements Runnable {

    private final io.topstory.news.detail.view.ReadRecordListener listener;

    ViewRefreshRunnable(ReadRecordListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.detailView.refreshFavoriteCount();
    }
}
