/*
 * Starts a 150 ms scroll on the list's scroller from fromY to toY. The delta is toY minus fromY,
 * so going from 120 to 40 scrolls by -80.
 */
package io.topstory.news.view;

class PullScrollToRunnable implements Runnable {

    final PullToRefreshListView listView;
    final int fromY;
    final int toY;

    PullScrollToRunnable(PullToRefreshListView listView, int fromY, int toY) {
        this.listView = listView;
        this.fromY = fromY;
        this.toY = toY;
    }

    public void run() {
        this.listView.scroller.startScroll(0, this.fromY, 0, this.toY - this.fromY, 150);
        this.listView.invalidate();
    }
}
