package io.topstory.news.pull;

import android.view.View;

/**
 * Once the header has scrolled fully into view for a refresh, tells the refresh listener, if one
 * is set.
 */
class RefreshingScrollListener<T extends View> implements OnSmoothScrollFinishedListener {
    final PullToRefreshBase<T> refreshView;

    RefreshingScrollListener(PullToRefreshBase<T> refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void onSmoothScrollFinished() {
        if (refreshView.onRefreshListener != null) {
            refreshView.onRefreshListener.onRefresh(refreshView);
        }
    }
}
