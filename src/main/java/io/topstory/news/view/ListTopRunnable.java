/*
 * Runnable whose run jumps the held list to its first row with setSelection(0).
 */
package io.topstory.news.view;

class ListTopRunnable implements Runnable {

    final PullToRefreshListView listView;

    ListTopRunnable(PullToRefreshListView listView) {
        this.listView = listView;
    }

    public void run() {
        this.listView.setSelection(0);
    }
}
