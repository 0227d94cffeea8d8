/*
 * Receives the result of the read-position post. Both outcomes are only logged, and the stored
 * tracker is not used by either method.
 */
package io.topstory.news.analytics;

import com.caribbean.util.Log;

import io.topstory.news.common.JsonObjectCallback;

import org.json.JSONObject;

class ReadPositionCallback extends JsonObjectCallback
{
    final PageReadTracker tracker;

    ReadPositionCallback(PageReadTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onFailure(int statusCode, String message)
    {
        Log.d("PageReadTrack", "Send read position onFailure.");
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response)
    {
        Log.d("PageReadTrack", "Send read position onSuccess.");
    }
}
