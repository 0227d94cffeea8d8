package io.topstory.news.pull;

import android.view.View;

/**
 * Told when a pull has started a refresh.
 */
public interface OnRefreshListener<T extends View> {
    void onRefresh(PullToRefreshBase<T> refreshView);
}
