package io.topstory.news.view;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.topstory.news.common.data.BaseNews;

/**
 * A list row that shows one news item. The listener, which may be null, follows its image loads.
 */
public interface NewsItemBinder {
    void bind(BaseNews news, ImageLoadingListener imageLoadingListener);
}
