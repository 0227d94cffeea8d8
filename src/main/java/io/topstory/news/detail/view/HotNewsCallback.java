/*
 * Response handler for a hot-news request: a successful list is handed to the hot-news view's
 * onHotNewsLoaded, and a failure only logs the status code, leaving the view untouched.
 */
package io.topstory.news.detail.view;

import com.caribbean.util.Log;

import io.topstory.news.data.News;
import io.topstory.news.data.NewsResponseHandler;

import java.util.List;

class HotNewsCallback extends NewsResponseHandler {

    private final NewsDetailHotNewsView hotNewsView;

    HotNewsCallback(NewsDetailHotNewsView view) {
        hotNewsView = view;
    }

    @Override
    public void handleSuccess(List<News> news) {
        hotNewsView.onHotNewsLoaded(news);
    }

    @Override
    public void handleFailure(int statusCode) {
        Log.d("NewsDetailHotNewsView", "failed to loadHotNews statusCode:%d", statusCode);
    }
}
