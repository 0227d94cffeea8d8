/*
 * JSON array callback for a related-news request: on success the raw array is logged and handed to
 * the related view's onRelatedLoaded, and on failure only the message is logged.
 */
package io.topstory.news.detail.view;

import com.caribbean.util.Log;

import io.topstory.news.common.JsonArrayCallback;

import org.json.JSONArray;

class RelatedNewsCallback extends JsonArrayCallback {

    private final NewsDetailRelatedNewsView relatedNewsView;

    RelatedNewsCallback(NewsDetailRelatedNewsView view) {
        relatedNewsView = view;
    }

    @Override
    public void onFailure(int statusCode, String s) {
        Log.d("NewsDetailRelatedView", "failed to loadRelatedNews failureMessage:%s", s);
    }

    @Override
    public void onArraySuccess(int statusCode, JSONArray data) {
        Log.d("NewsDetailRelatedView", "loadRelatedNews %s", data.toString());
        relatedNewsView.onRelatedLoaded(data);
    }
}
