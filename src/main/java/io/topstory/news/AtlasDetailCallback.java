/*
 * Feeds an atlas news detail response into its page: a parsed body becomes the activity's gallery
 * and a content view is tracked, then handler message 0 is sent, while a failed request sends
 * message 2; both paths do nothing once the activity is marked destroyed.
 */
package io.topstory.news;

import com.caribbean.util.Log;

import io.topstory.news.common.JsonObjectCallback;
import io.topstory.news.data.NewsDetail;
import io.topstory.news.util.ContentEventTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page load callback for atlas news detail activity.
 *
 */
class AtlasDetailCallback extends JsonObjectCallback {

    final AtlasNewsDetailPageActivity activity;

    AtlasDetailCallback(AtlasNewsDetailPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject data) {
        if (!activity.destroyed) {
            try {
                // A parse error skips both the gallery assignment and the tracking call, but
                // message 0 is still sent below.
                activity.gallery = NewsDetail.parse(data);
                ContentEventTracker.trackContentView(activity.newsId, activity.getFeatureType(), activity.gallery.getAuthor());
            } catch (JSONException e) {
                Log.w("AtlasNewsDetailPageActivity", "Atlas news detail information failed to parse");
            }

            activity.handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onFailure(int statusCode, String errorMessage) {
        if (!activity.destroyed) {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
