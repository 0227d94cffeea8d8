/*
 * JSON callback for the request WebPageClient makes after a page finishes; a success is ignored
 * and a failure only logs its message under the NewsDetailWebView tag.
 */
package io.topstory.news.detail.view;

import com.caribbean.util.Log;

import io.topstory.news.common.JsonObjectCallback;

import org.json.JSONObject;

class LogErrorCallback extends JsonObjectCallback {
    private final WebPageClient client;

    LogErrorCallback(WebPageClient client) {
        this.client = client;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
    }

    @Override
    public void onFailure(int statusCode, String message) {
        Log.e("NewsDetailWebView", message);
    }
}
