/*
 * Runnable that closes the given AccountActivity when run.
 */
package io.topstory.news.account;

class AccountRefreshRunnable implements Runnable {
    final AccountActivity activity;

    AccountRefreshRunnable(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.closeActivity();
    }
}
