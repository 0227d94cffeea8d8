package io.topstory.news.common;

import com.c.a.ao;

import org.json.JSONArray;

/**
 * dealing with request that response is jsonArray.
 */
public abstract class JsonArrayCallback extends ResponseCallback {
    public abstract void onArraySuccess(int responseCode, JSONArray responseArray);

    @Override
    protected final void onSuccess(int responseCode, Object responseContent, ao response) {
        if (responseContent instanceof JSONArray) {
            onArraySuccess(responseCode, (JSONArray) responseContent);
        } else {
            onFailure(responseCode, response.e());
        }
    }
}
