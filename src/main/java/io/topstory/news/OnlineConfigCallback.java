/*
 * Hands a fetched online config to OnlineConfig for storage; a failed request or any exception
 * while updating is only logged, so neither path throws to the caller.
 */
package io.topstory.news;

import com.caribbean.util.Log;

import io.topstory.news.common.JsonObjectCallback;
import io.topstory.news.util.OnlineConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the online config fetched by the start activity.
 *
 */
class OnlineConfigCallback extends JsonObjectCallback {

    final StartActivity activity;

    OnlineConfigCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, String errorMessage) {
        Log.w("StartActivity", "get online config failed");
    }

    @Override
    public void onSuccess(int statusCode, JSONObject data) {
        // Catching Exception rather than only JSONException also absorbs any runtime error raised
        // by updateConfig.
        try {
            OnlineConfig.getInstance().updateConfig(activity, data);
        } catch (Exception e) {
            Log.w("StartActivity", "save online config failed with exception: " + e);
        }
    }
}
