/*
 * Reports a refresh result: a null list shows failed status with count 0, otherwise success with
 * the list size, so an empty list still counts as success, and either way the count is tracked as
 * a refresh.
 */
package io.topstory.news.view;

import io.topstory.news.util.TrackHelper;

import java.util.List;

class RefreshNewsRunnable implements Runnable {

  final NewsContent content;
  final List list;

  RefreshNewsRunnable(NewsContent content, List list) {
    this.content = content;
    this.list = list;
  }

  @Override
  public void run() {
    int count;
    if (list == null) {
      count = 0;
      content.updateStatusText(false, 0);
    } else {
      count = list.size();
      content.updateStatusText(true, count);
    }
    TrackHelper.trackNewslist("refresh", String.valueOf(count));
  }
}
