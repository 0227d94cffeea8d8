/*
 * Narrows ResponseCallback's success to JSON arrays. An array body goes to onArraySuccess. Any
 * other parsed content, such as an object or plain string, is reported through onFailure with the
 * HTTP status message.
 */
package io.topstory.news.common;

import com.squareup.okhttp.Response;

import org.json.JSONArray;

/**
 * dealing with request that response is jsonArray.
 */
public abstract class JsonArrayCallback extends ResponseCallback {
    public abstract void onArraySuccess(int responseCode, JSONArray responseArray);

    @Override
    protected final void onSuccess(int responseCode, Object responseContent, Response response) {
        if (responseContent instanceof JSONArray) {
            onArraySuccess(responseCode, (JSONArray) responseContent);
        } else {
            onFailure(responseCode, response.message());
        }
    }
}
