/*
 * Bridges a finished VK login to the account server. It tracks the login, tells observers
 * LOGIN_STARTED and calls loginServer with "vk" and the token's user id and access token; failures
 * are only tracked.
 */
package io.topstory.news.account;

import com.vk.sdk.VKAccessToken;

import io.topstory.news.util.LegacyTracker;

class VkLoginListener implements VkLoginCallback {
    final AccountManager manager;

    VkLoginListener(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoginSuccess(VKAccessToken token) {
        LegacyTracker.trackAccount("success", "vk");
        manager.notifyAccountChanged(LoginState.LOGIN_STARTED);
        manager.loginServer("vk", token.userId, token.accessToken);
    }

    @Override
    public void onLoginFailure(String error) {
        LegacyTracker.trackAccountAction("fail", "vk", error);
    }
}
