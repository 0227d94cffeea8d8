/*
 * Starts a 150 ms scroll on the list's scroller from offset back to 0, for example from 120 to 0,
 * then invalidates so the list redraws.
 */
package io.topstory.news.view;

class PullScrollRunnable implements Runnable {

    final PullToRefreshListView listView;
    final int offset;

    PullScrollRunnable(PullToRefreshListView listView, int offset) {
        this.listView = listView;
        this.offset = offset;
    }

    public void run() {
        this.listView.scroller.startScroll(0, this.offset, 0, -this.offset, 150);
        this.listView.invalidate();
    }
}
