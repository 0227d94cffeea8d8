/*
 * Response handler for the share-record upload started in ShareHelper.recordShare. Both outcomes
 * are only logged at debug level under the NewsShareHelper tag, so no result reaches the user.
 */
package io.topstory.news.share;

import com.caribbean.util.Log;

import io.topstory.news.common.JsonObjectCallback;

import org.json.JSONObject;

final class ShareDataCallback extends JsonObjectCallback {

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Log.d("NewsShareHelper", "postShareDatas success: %s", response);
    }

    @Override
    public void onFailure(int statusCode, String errorMessage) {
        Log.d("NewsShareHelper", "postShareDatas failed: %s", errorMessage);
    }
}
