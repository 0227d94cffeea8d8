/*
 * Commits a successful server login on the UI thread. It tracks the login, sets the manager's
 * account and platform and writes them to the account file. Only then does it notify observers
 * with LOGIN_SERVER_SUCCESS, so observers that call getAccount see the new account.
 */
package io.topstory.news.account;

import io.topstory.news.util.LegacyTracker;

class LoginSuccessRunnable implements Runnable {
    final AccountManager manager;
    final AccountInfo account;
    final String platform;

    LoginSuccessRunnable(AccountManager manager, AccountInfo account, String platform) {
        this.manager = manager;
        this.account = account;
        this.platform = platform;
    }

    @Override
    public void run() {
        LegacyTracker.trackAccount("sign_in_server", "success");
        manager.account = account;
        manager.platform = platform;
        manager.saveAccount(account, platform);
        manager.notifyAccountChanged(LoginState.LOGIN_SERVER_SUCCESS);
    }
}
