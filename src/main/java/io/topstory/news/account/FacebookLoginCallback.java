/*
 * Receiver of a Facebook login outcome: an access token on success, an error text otherwise.
 */
package io.topstory.news.account;

import com.facebook.AccessToken;

public interface FacebookLoginCallback {
    void onLoginSuccess(AccessToken token);

    void onLoginFailure(String error);
}
