/*
 * Runnable that completes a Twitter OAuth sign-in. It trades a verifier string for an access
 * token, using the request token kept in TwitterHelper, and saves that token. It then reports the
 * outcome to TwitterHelper.authCallback. Every branch clears that callback after calling it, so a
 * registered callback hears at most one result.
 */
package io.topstory.news.account;

import android.content.Context;

import com.caribbean.util.Log;

import twitter4j.auth.AccessToken;

final class AccessTokenTask implements Runnable {

    final String token;
    final Context context;

    AccessTokenTask(String token, Context context) {
        this.token = token;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // Needs TwitterHelper.requestToken from the earlier request-token step of the same
            // sign-in; the token field is passed as the verifier.
            AccessToken accessToken = TwitterHelper.twitter.getOAuthAccessToken(
                    TwitterHelper.requestToken, token);
            if (accessToken != null) {
                Log.d("TwitterHelper", "getAccessToken success");
                TwitterHelper.saveToken(context, accessToken);
                if (TwitterHelper.authCallback != null) {
                    TwitterHelper.authCallback.onSuccess(accessToken);
                    TwitterHelper.authCallback = null;
                }
            } else {
                Log.d("TwitterHelper", "getAccessToken failed");
                if (TwitterHelper.authCallback != null) {
                    TwitterHelper.authCallback.onFailure("get access token failed");
                    TwitterHelper.authCallback = null;
                }
            }
        } catch (Exception e) {
            // A thrown exception is reported like a null token, but with the exception's message,
            // which may itself be null.
            Log.d("TwitterHelper", "getAccessToken failed with Exception:%s", e.getMessage());
            if (TwitterHelper.authCallback != null) {
                TwitterHelper.authCallback.onFailure(e.getMessage());
                TwitterHelper.authCallback = null;
            }
        }
    }

}
