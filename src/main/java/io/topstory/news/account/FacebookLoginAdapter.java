/*
 * Turns Facebook SDK login results into FacebookLoginCallback calls. Success passes the access
 * token on, cancel reports the string "cancel", and an error reports the exception message. A null
 * callback is allowed, and then results are only logged.
 */
package io.topstory.news.account;

import com.caribbean.util.Log;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class FacebookLoginAdapter implements FacebookCallback<LoginResult> {
    private static final String TAG = "FacebookHelper";

    private FacebookLoginCallback callback;

    public FacebookLoginAdapter(FacebookLoginCallback callback) {
        this.callback = callback;
    }

    public void handleLoginResult(LoginResult loginResult) {
        Log.d(TAG, "facebook login success, token=%s", loginResult.getAccessToken());
        if (callback != null) {
            callback.onLoginSuccess(loginResult.getAccessToken());
        }
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        handleLoginResult(loginResult);
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "facebook login cancel");
        if (callback != null) {
            callback.onLoginFailure("cancel");
        }
    }

    @Override
    public void onError(FacebookException e) {
        Log.d(TAG, "facebook login error, error=%s", e.getMessage());
        if (callback != null) {
            // The message may be null when the exception carries none.
            callback.onLoginFailure(e.getMessage());
        }
    }
}
