/*
 * Runnable that passes a stored news list to a response handler's success method, for posting onto
 * another thread.
 */
package io.topstory.news.data;

import java.util.List;

class ListDeliveryTask implements Runnable {

    final NewsResponseHandler callback;
    final List news;

    ListDeliveryTask(NewsResponseHandler callback, List news) {
        this.callback = callback;
        this.news = news;
    }

    @Override
    public void run() {
        callback.handleSuccess(news);
    }

}
