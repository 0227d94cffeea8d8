/*
 * Runs on the UI thread after a failed server login: tracks the error text, then tells the
 * manager's observers LOGIN_SERVER_FAILED, leaving the account fields untouched.
 */
package io.topstory.news.account;

import io.topstory.news.util.LegacyTracker;

class LoginFailureRunnable implements Runnable {
    final AccountManager manager;
    final String error;

    LoginFailureRunnable(AccountManager manager, String error) {
        this.manager = manager;
        this.error = error;
    }

    @Override
    public void run() {
        LegacyTracker.trackAccountAction("sign_in_server", "error", error);
        manager.notifyAccountChanged(LoginState.LOGIN_SERVER_FAILED);
    }
}
