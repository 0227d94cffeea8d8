/*
 * Receives the server's logout reply and only logs it. Local sign-out state is cleared in
 * AccountManager whatever the outcome, so a failed request is neither retried nor reported.
 */
package io.topstory.news.account;

import com.caribbean.util.Log;

import io.topstory.news.common.JsonObjectCallback;

import org.json.JSONObject;

class LogoutCallback extends JsonObjectCallback {
    private static final String TAG = "AccountManager";

    final AccountManager manager;

    LogoutCallback(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(int statusCode, String failureMessage) {
        Log.d(TAG, "logoutServer server failed: %s", failureMessage);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject jsonObject) {
        Log.d(TAG, "logoutServer server success: %s", jsonObject);
    }
}
