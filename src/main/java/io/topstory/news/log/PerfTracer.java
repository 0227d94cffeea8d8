package io.topstory.news.log;

import com.caribbean.util.Log;

import io.topstory.news.data.News;

import java.util.List;

/**
 * Logs how long the steps of a tab refresh and of opening a detail page take. A step starts with
 * start or traceStart and each later label is logged with the milliseconds since then.
 */
public final class PerfTracer {
    private static final String TAG = "PerfTracer";

    private static long stepStartTime;
    private static long requestStartTime;
    private static long newsId = -1;

    private PerfTracer() {
    }

    public static void start(String label) {
        stepStartTime = System.currentTimeMillis();
        Log.d(TAG, label);
    }

    public static void traceStart(String label) {
        start(label);
    }

    public static void finish(String label) {
        Log.d(TAG, "%s: %d ms", label, System.currentTimeMillis() - stepStartTime);
    }

    public static void traceEnd(String label) {
        finish(label);
    }

    /**
     * Logs the time since the last step and starts the next one from here.
     */
    public static void mark(String label) {
        finish(label);
        stepStartTime = System.currentTimeMillis();
    }

    public static void d(String label) {
        Log.d(TAG, "%s (news %d): %d ms", label, newsId, System.currentTimeMillis() - stepStartTime);
    }

    public static void setNews(News news) {
        newsId = news != null ? news.getNewsId() : -1;
    }

    public static void startRequest() {
        requestStartTime = System.currentTimeMillis();
    }

    public static void stop() {
        Log.d(TAG, "request of news %d: %d ms", newsId, System.currentTimeMillis() - requestStartTime);
    }

    public static void trace(List<News> newsList) {
        Log.d(TAG, "received %d news", newsList != null ? newsList.size() : 0);
    }
}
