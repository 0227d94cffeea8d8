package io.topstory.news.common;

import com.c.a.ao;

import org.json.JSONObject;

/**
 * dealing with request that response is jsonObject.
 */
public abstract class JsonObjectCallback extends ResponseCallback {
    public abstract void onSuccess(int responseCode, JSONObject jsonResponse);

    @Override
    protected final void onSuccess(int responseCode, Object responseContent, ao response) {
        if (responseContent instanceof JSONObject) {
            onSuccess(responseCode, (JSONObject) responseContent);
        } else {
            onFailure(responseCode, response.e());
        }
    }
}
