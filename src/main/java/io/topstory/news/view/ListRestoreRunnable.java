/*
 * Runnable whose run finishes the footer refresh on the list it holds.
 */
package io.topstory.news.view;

class ListRestoreRunnable implements Runnable {

    final PullToRefreshListView listView;

    ListRestoreRunnable(PullToRefreshListView listView) {
        this.listView = listView;
    }

    public void run() {
        this.listView.finishFooterRefresh();
    }
}
