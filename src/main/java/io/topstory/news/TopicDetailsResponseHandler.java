/*
 * Handles the topic details reply for NewsTopicActivity. On success it parses the reply into a
 * TopicNews stored on the activity as shareInfo and posts TopicDetailsUpdater through
 * ToastHelper.runOnUiThread; on failure it posts TopicLoadFailureRunnable.
 */
package io.topstory.news;

import com.caribbean.util.Log;
import com.caribbean.util.ToastHelper;

import io.topstory.news.common.JsonObjectCallback;
import io.topstory.news.data.TopicNews;

import org.json.JSONObject;

class TopicDetailsResponseHandler extends JsonObjectCallback {
    final NewsTopicActivity activity;
    
    TopicDetailsResponseHandler(NewsTopicActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            activity.shareInfo = TopicNews.fromJson(response);
            ToastHelper.runOnUiThread(new TopicDetailsUpdater(this));
        } catch (Exception e) {
            onFailure(statusCode, null);
        }
    }
    
    @Override
    public void onFailure(int statusCode, String response) {
        Log.d("NewsTopicActivity", "requestTopicNewsDetails OnFailure statusCode", Integer.valueOf(statusCode));
        ToastHelper.runOnUiThread(new TopicLoadFailureRunnable(this));
    }
}
