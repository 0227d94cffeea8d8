/*
 * Appends related news parsed from a JSON array to the atlas detail activity's list, then sends
 * message 1 to its handler on success or failure, unless the activity is already destroyed.
 */
package io.topstory.news;

import com.caribbean.util.Log;

import io.topstory.news.common.JsonArrayCallback;
import io.topstory.news.data.News;

import org.json.JSONArray;
import org.json.JSONException;

class RelatedNewsCallback extends JsonArrayCallback {
    final private AtlasNewsDetailPageActivity activity;

    RelatedNewsCallback (AtlasNewsDetailPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onArraySuccess(int statusCode, JSONArray data) {
        if (activity.destroyed) {
            return;
        }

        try {
            // A parse error stops at the bad item; items parsed before it stay in the list and
            // message 1 is still sent.
            for (int i = 0; i < data.length(); i++) {
                News news = News.parseNewsData(data.getJSONObject(i));
                activity.newsList.add(news);
            }
        } catch (JSONException e) {
            Log.w("AtlasNewsDetailPageActivity", "Atlas related news information failed to parse");
        }
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onFailure(int statusCode, String error) {
        if (activity.destroyed) {
            return;
        }

        activity.handler.sendEmptyMessage(1);
    }
}
