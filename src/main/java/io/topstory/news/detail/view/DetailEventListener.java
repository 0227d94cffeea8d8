/*
 * Callbacks for the detail page's load lifecycle: start, data arrival, content ready and finish.
 */
package io.topstory.news.detail.view;

import io.topstory.news.data.NewsDetail;

/**
 * 用于监听内容页面加载情况
 */
public interface DetailEventListener {

    public void onLoadingStarted();

    public void onContentReady();

    public void onDataLoaded(NewsDetail detail);

    public void onLoadingFinished();

}
