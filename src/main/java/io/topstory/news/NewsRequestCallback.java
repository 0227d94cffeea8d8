package io.topstory.news;

import com.caribbean.util.Log;

import io.topstory.news.data.News;
import io.topstory.news.log.PerfTracer;
import io.topstory.news.session.NewsSessionListener;

import java.util.List;

/**
 * This callback must be passed into the adapter's underlying source, which
 * connects it to the outer tasks.
 *
 */
class NewsRequestCallback implements NewsSessionListener {
    /**
     * Container for the underlying loading/refresh task.
     */
    final NewsRequestTask task;
    /**
     * Constructor
     * @param task init-value of task
     */
    NewsRequestCallback(NewsRequestTask task) {
        this.task = task;
    }

    @Override
    public void onNewsLoaded(List<News> news) {
        // Both outcomes end the request trace. The display trace starts only for a live task.
        Log.d("NewsAdapter", "load news success, news:%s", news);
        PerfTracer.finish("finish request tab refresh");
        if (!task.cancelled) {
            PerfTracer.start("start display tab list");
        }

        // Cancelled tasks are still forwarded so onResult can clear the adapter's slot.
        task.onResult(news, 200);
    }

    @Override
    public void onNewsLoadFailed(int statusCode) {
        Log.d("NewsAdapter", "load news failed statusCode:%s", statusCode);
        PerfTracer.finish("finish request tab refresh");
        if (!task.cancelled) {
            PerfTracer.start("start display tab list");
        }

        // A failure reaches the task as null news.
        task.onResult(null, statusCode);
    }
}
