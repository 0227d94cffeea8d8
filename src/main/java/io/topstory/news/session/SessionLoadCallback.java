/*
 * Receives the outcome of one NewsSession request and applies it to that session. It keeps the
 * cached list read before the request, the request type and the listener. On success it filters
 * new items, stamps the refresh time, merges and saves. On failure it falls back to the cached
 * list when there is one.
 */
package io.topstory.news.session;

import android.preference.PreferenceManager;

import io.topstory.news.data.News;
import io.topstory.news.data.NewsResponseHandler;

import java.util.ArrayList;
import java.util.List;

class SessionLoadCallback extends NewsResponseHandler {

    final NewsSession session;
    final List previousNews;
    final int requestType;
    final NewsSessionListener listener;

    SessionLoadCallback(NewsSession session, List previousNews, int requestType, NewsSessionListener listener) {
        this.session = session;
        this.previousNews = previousNews;
        this.requestType = requestType;
        this.listener = listener;
    }

    @Override
    public void handleSuccess(List<News> newsList) {
        // 过滤掉已经展示过的新闻
        List<News> filteredNewsList = session.filterNew(newsList);
        session.assignChannel(filteredNewsList);
        session.responseCode = NewsSession.RESPONSE_CODE_OK;
        session.lastUpdateTime = System.currentTimeMillis();
        // Uses commit, so the preference write finishes before this method goes on.
        PreferenceManager.getDefaultSharedPreferences(session.context).edit().putLong("last_update_time_" + session.channel.id,
                session.lastUpdateTime).commit();
        List<News> mergedList = new ArrayList<>();
        if (previousNews != null && previousNews.size() > 0)
            mergedList.addAll(previousNews);
        if (filteredNewsList != null && filteredNewsList.size() > 0) {
            mergedList.addAll(0, filteredNewsList);
            if (previousNews != null && mergedList.size() > NewsSession.MAX_CACHE_SIZE) {
                mergedList = mergedList.subList(0, NewsSession.MAX_CACHE_SIZE);
            }
            session.mergeNews(mergedList, requestType);
        } else if (previousNews != null && previousNews.size() > 0) {
            session.cachedNews = previousNews;
        }

        if (listener != null) {
            listener.onNewsLoaded(mergedList);
        }
    }

    @Override
    public void handleFailure(int errorCode) {
        session.responseCode = errorCode;
        // 请求失败时，如果有preNews，展示preNews
        if (listener != null) {
            if (previousNews == null || previousNews.size() <= 0) {
                listener.onNewsLoadFailed(errorCode);
            } else {
                session.cachedNews = previousNews;
                listener.onNewsLoaded(previousNews);
            }
        }
    }
}
