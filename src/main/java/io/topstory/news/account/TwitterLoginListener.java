/*
 * Forwards a Twitter login to the account server after tracking it and notifying LOGIN_STARTED;
 * failures are only tracked.
 */
package io.topstory.news.account;

import twitter4j.auth.AccessToken;

import io.topstory.news.util.LegacyTracker;

class TwitterLoginListener implements AuthCallback {
    final AccountManager manager;

    TwitterLoginListener(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(AccessToken token) {
        LegacyTracker.trackAccount("success", "twitter");
        manager.notifyAccountChanged(LoginState.LOGIN_STARTED);
        // Token and secret are sent as one string joined by "||", so token "abc" with secret "xyz"
        // becomes "abc||xyz"; the numeric user id is sent as text.
        String accessToken = token.getToken() + "||" + token.getTokenSecret();
        manager.loginServer("twitter", String.valueOf(token.getUserId()), accessToken);
    }

    @Override
    public void onFailure(String error) {
        LegacyTracker.trackAccountAction("fail", "twitter", error);
    }
}
