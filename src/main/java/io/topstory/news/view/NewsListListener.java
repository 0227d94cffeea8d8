/*
 * Adapter callbacks that update a NewsContent after pull refreshes and more-news loads, resetting
 * the list's refresh state, notifying the adapter and recording performance and tracking marks.
 */
package io.topstory.news.view;

import android.view.View;

import com.caribbean.util.Log;
import com.caribbean.util.ToastHelper;

import io.topstory.news.NewsAdapterListener;
import io.topstory.news.data.News;
import io.topstory.news.data.RefreshMode;
import io.topstory.news.log.PerfTracer;
import io.topstory.news.util.TrackHelper;

import java.util.List;

class NewsListListener implements NewsAdapterListener {

  final NewsContent content;

  NewsListListener(NewsContent content) {
    this.content = content;
  }

  @Override
  public void onRefreshStart(int refreshMode) {
    Log.d("NewsContent", "onRefreshStart");
  }

    @Override
    public void onRefreshed(List<News> newsList, int refreshMode) {
      Log.d("NewsContent", "onRefreshDone");
        // -1 marks a null list, so the count > 0 test in NotifyAdapterRunnable skips it, as it
        // does an empty list.
        int count = -1;
        if (newsList != null) {
            count = newsList.size();
        }
        content.listView.resetRefreshState();
        // Delayed by the list's snap delay; the runnable then selects the top row and notifies the
        // adapter when news arrived.
        ToastHelper.postDelayed(new NotifyAdapterRunnable(this, count), content.listView.getSnapDelay());

        // Auto refreshes skip adding news, prefetching and the hint; only other modes merge the
        // list into the content.
        if (refreshMode != RefreshMode.AUTO.ordinal()) {
            content.hintView.setVisibility(View.GONE);
          content.addNews(newsList);
            content.prefetchNews(newsList);
            content.showHintDelayed();
        }

        if(newsList == null || newsList.isEmpty()){
          //无数据情况
            content.emptyView.show();
        }
      PerfTracer.mark("finish display tab list");
    }

    /**
     * Only resets the refresh state; no empty view or hint is shown on error.
     */
    public void onRefreshError() {
      content.listView.resetRefreshState();
    }

  @Override
  public void onLoadStart() {
  }

  @Override
  public void onLoaded(List<News> newsList) {
    if (content.adapter != null) {
      content.adapter.notifyDataSetChanged();
    }

    int count = -1;
    if (newsList != null) {
      count = newsList.size();
    }

    // count is -1 for a null list, and that value reaches both finishRefresh and the tracked
    // event.
    content.listView.finishRefresh(count);
    TrackHelper.trackNewslist("load_morenews", String.valueOf(count));
    PerfTracer.mark("finish display tab list");
  }

}
