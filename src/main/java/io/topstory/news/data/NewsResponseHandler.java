/*
 * Base callback that turns a JSON array response into News items and passes the results, or the
 * failure status code, to handleSuccess or handleFailure. Normally this happens on the main
 * thread, by posting delivery tasks to a main-looper Handler.
 */
package io.topstory.news.data;

import android.os.Handler;
import android.os.Looper;

import io.topstory.news.common.JsonArrayCallback;

import java.util.List;

import org.json.JSONArray;

/**
 * 处理使用JSONArray结构的文章列表数据，分析数据成News结构并使用NewsResponseHandler.handleSuccess返回.
 */
public abstract class NewsResponseHandler extends JsonArrayCallback {

    private Handler mainHandler;
    private boolean deliverDirectly = false;

    /**
     * Binding to the main looper, not the current thread's, lets the handler be built on any
     * thread.
     */
    public NewsResponseHandler() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onArraySuccess(int responseCode, JSONArray response) {
        // Parsing runs on the thread that called onArraySuccess, before the hand-off.
        List<News> newsInfoList = News.parseInfoList(response);

        if (deliverDirectly) {
            handleSuccess(newsInfoList);
        } else {
            mainHandler.post(new ListDeliveryTask(this, newsInfoList));
        }
    }

    @Override
    public void onFailure(int statusCode, String responseString) {
        if (deliverDirectly) {
            handleFailure(statusCode);
        } else {
            // Only the status code is passed on; responseString is dropped.
            mainHandler.post(new FailureDeliveryTask(this, statusCode));
        }
    }

    public abstract void handleSuccess(List<News> newsInfoList);

    public abstract void handleFailure(int code);
}
