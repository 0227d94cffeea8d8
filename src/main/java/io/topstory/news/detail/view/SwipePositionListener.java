/*
 * Receives every position change of a child dragged in SwipeBackLayout.
 */
package io.topstory.news.detail.view;

import android.view.View;

public interface SwipePositionListener {

    void onViewPositionChanged(View changedView, int left, int top, int dx, int dy);
}
