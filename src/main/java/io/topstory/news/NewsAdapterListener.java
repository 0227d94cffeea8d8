package io.topstory.news;

import io.topstory.news.data.News;

import java.util.List;

/**
 * Told when a news list starts and ends a refresh (new items on top) or a load (more items below).
 */
public interface NewsAdapterListener {
    void onRefreshStart(int refreshMode);

    void onRefreshed(List<News> newsList, int refreshMode);

    void onLoadStart();

    void onLoaded(List<News> newsList);
}
