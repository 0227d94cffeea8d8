/*
 * Callback through which NewsSession reports loaded news or a load error code.
 */
package io.topstory.news.session;

import io.topstory.news.data.News;

import java.util.List;

public interface NewsSessionListener {
    public void onNewsLoaded(List<News> newsList);

    public void onNewsLoadFailed(int errorCode);
}
