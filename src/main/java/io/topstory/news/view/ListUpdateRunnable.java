/*
 * Runnable whose run calls scrollBackToTop on the list it holds.
 */
package io.topstory.news.view;

class ListUpdateRunnable implements Runnable {

    final PullToRefreshListView listView;

    ListUpdateRunnable(PullToRefreshListView listView) {
        this.listView = listView;
    }

    public void run() {
        this.listView.scrollBackToTop();
    }
}
