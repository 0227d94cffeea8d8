/*
 * Handles the account server's reply to a login request. Failures are retried through
 * AccountManager.loginServer with the same platform, uid and token, and retries are counted in the
 * manager's shared retryCount.
 */
package io.topstory.news.account;

import com.caribbean.util.Log;

import io.topstory.news.common.JsonObjectCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback extends JsonObjectCallback {
    private static final String TAG = "AccountManager";

    final AccountManager manager;
    String platform;
    String uid;
    String token;

    LoginCallback(AccountManager manager, String platform, String uid, String token) {
        this.manager = manager;
        this.platform = platform;
        this.uid = uid;
        this.token = token;
    }

    @Override
    public void onFailure(int statusCode, String failureMessage) {
        Log.d(TAG, "loginServer failed statusCode=%s, failureMessage=%s", statusCode, failureMessage);
        // Allows up to three retries. Failures seen at counts 0, 1 and 2 each resend and
        // increment, so the fourth failed request in a row reports the error and resets the count
        // to 0.
        if (manager.retryCount < 3) {
            manager.loginServer(platform, uid, token);
            manager.retryCount++;

        } else {
            manager.onLoginFailed(failureMessage);
            manager.retryCount = 0;
        }
    }

    @Override
    public void onSuccess(int statusCode, JSONObject jsonObject) {
        try {
            // The account comes from the "data" object. A missing "data", "token" or "user_name"
            // throws, and is reported as a failure whose message is the status code.
            AccountInfo account = AccountInfo.fromJson(jsonObject.getJSONObject("data"));
            // the response carries the session token, so it is not logged
            Log.d(TAG, "loginServer success");
            manager.onLoginSucceeded(account, platform);

        } catch (JSONException e) {
            Log.d(TAG, "loginServer failed, statusCode=%s, jsonObject=%s", statusCode, jsonObject);
            manager.onLoginFailed(String.valueOf(statusCode));
        }
        // Reset after any reply that reached onSuccess, whether it parsed or not.
        manager.retryCount = 0;
    }
}
