/*
 * Shows the login-success toast on the given TwitterActivity and then finishes that activity.
 */
package io.topstory.news.account;

import com.caribbean.util.ToastHelper;

import ru.drataren.now.R;

class TwitterFinishRunnable implements Runnable {
    final TwitterActivity activity;

    TwitterFinishRunnable(TwitterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastHelper.showToast(activity, R.string.login_success);
        activity.finish();
    }
}
