/*
 * Receives the result of a Twitter sign-in: the access token on success, or an error message.
 */
package io.topstory.news.account;

import twitter4j.auth.AccessToken;

public interface AuthCallback {
    void onSuccess(AccessToken accessToken);

    void onFailure(String errorMsg);
}
