/*
 * Receives the result of the offline video request made by VideoJsBridge and only logs success or
 * failure with the activity's news id; neither outcome changes any page state or retries the
 * request.
 */
package io.topstory.news;

import com.caribbean.util.Log;

import io.topstory.news.common.JsonObjectCallback;

import org.json.JSONObject;

/**
 * Request offline video callback for video play page.
 *
 */
class VideoOfflineCallback extends JsonObjectCallback {

    final VideoJsBridge bridge;

    VideoOfflineCallback(VideoJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject data) {
        Log.d("VideoActivity", "request video offline success. newsId: %d", bridge.activity.newsId);
    }

    @Override
    public void onFailure(int statusCode, String errorMessage) {
        Log.d("VideoActivity", "request video offline failed. newsId: %d", bridge.activity.newsId);
    }
}
