/*
 * Narrows ResponseCallback's success to JSON objects. An object body goes to the two-argument
 * onSuccess. An array or plain string is reported through onFailure with the HTTP status message.
 */
package io.topstory.news.common;

import com.squareup.okhttp.Response;

import org.json.JSONObject;

/**
 * dealing with request that response is jsonObject.
 */
public abstract class JsonObjectCallback extends ResponseCallback {
    public abstract void onSuccess(int responseCode, JSONObject jsonResponse);

    @Override
    protected final void onSuccess(int responseCode, Object responseContent, Response response) {
        if (responseContent instanceof JSONObject) {
            onSuccess(responseCode, (JSONObject) responseContent);
        } else {
            onFailure(responseCode, response.message());
        }
    }
}
