/*
 * Bridges a finished Facebook login to the account server. On success it tracks the event, tells
 * observers LOGIN_STARTED and calls loginServer with the token's user id and token; failures are
 * only tracked.
 */
package io.topstory.news.account;

import com.facebook.AccessToken;

import io.topstory.news.util.LegacyTracker;

class FacebookLoginListener implements FacebookLoginCallback {
    final AccountManager manager;

    FacebookLoginListener(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoginSuccess(AccessToken token) {
        LegacyTracker.trackAccount("success", "facebook");
        manager.notifyAccountChanged(LoginState.LOGIN_STARTED);
        manager.loginServer("facebook", token.getUserId(), token.getToken());
    }

    @Override
    public void onLoginFailure(String error) {
        LegacyTracker.trackAccountAction("fail", "facebook", error);
    }
}
