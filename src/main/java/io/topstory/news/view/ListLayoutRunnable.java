/*
 * Runnable whose run starts the header refresh on the list it holds.
 */
package io.topstory.news.view;

class ListLayoutRunnable implements Runnable {

    final PullToRefreshListView listView;

    ListLayoutRunnable(PullToRefreshListView listView) {
        this.listView = listView;
    }

    public void run() {
        this.listView.startHeaderRefresh();
    }
}
