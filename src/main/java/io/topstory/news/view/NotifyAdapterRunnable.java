/*
 * Posted after a refresh: when the adapter exists and at least one news item arrived, it selects
 * position 0 and then notifies the adapter of the change.
 */
package io.topstory.news.view;

class NotifyAdapterRunnable implements Runnable {

  final NewsListListener listener;
  final int count;

  NotifyAdapterRunnable(NewsListListener listener, int count) {
    this.listener = listener;
    this.count = count;
  }

  @Override
  public void run() {
    if (listener.content.adapter != null && count > 0) {
      //把listview scroll到最顶部
      listener.content.listView.setSelection(0);
      listener.content.adapter.notifyDataSetChanged();
    }
  }

}
