/*
 * Receives the result of the page request from DetailPagerAdapter. Only onLoaded acts: it sets
 * hasMoreNews from whether the page was empty and refreshes the adapter when items arrived, while
 * the start and refresh callbacks do nothing.
 */
package io.topstory.news.detail;

import com.caribbean.util.Log;

import io.topstory.news.NewsAdapterListener;
import io.topstory.news.data.News;

import java.util.List;

class LoadMoreCallback implements NewsAdapterListener {

    final DetailPagerAdapter adapter;

    LoadMoreCallback(DetailPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRefreshStart(int position) {
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onRefreshed(List<News> newsList, int prevIndex) {
    }

    @Override
    public void onLoaded(List<News> list) {
        // A null list counts as "maybe more", so hasMoreNews becomes true but no refresh runs, and
        // a later getItem can request again.
        if (list != null && list.size() == 0) {
            adapter.hasMoreNews = false;
        } else {
            adapter.hasMoreNews = true;
        }
        if (list != null && list.size() > 0) {
            adapter.notifyDataSetChanged();
        }
        Log.d("ViewPagerAdapter", "onLoadMoreDone: list = %s", list);
    }
}
