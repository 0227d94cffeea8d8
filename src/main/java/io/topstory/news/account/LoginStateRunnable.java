/*
 * Updates AccountActivity for one LoginState. LOGIN_STARTED calls showLogoutDialog. Server success
 * dismisses the dialog and calls runDelayed with 600, and failure dismisses it and shows the
 * login-failed toast. LOGOUT dismisses logoutDialog and calls runDelayed with 400.
 */
package io.topstory.news.account;

import android.content.DialogInterface;

import com.caribbean.util.ToastHelper;

import ru.drataren.now.R;

class LoginStateRunnable implements Runnable {
    final AccountActivity activity;
    final LoginState state;

    LoginStateRunnable(AccountActivity activity, LoginState state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        switch (state) {
            case LOGIN_STARTED:
                activity.showLogoutDialog();
                break;
            case LOGIN_SERVER_SUCCESS:
                activity.dismissDialog();
                activity.runDelayed(600);
                break;
            case LOGIN_SERVER_FAILED:
                activity.dismissDialog();
                activity.showToast(R.string.dialog_login_failed);
                break;
            case LOGOUT:
                // logoutDialog is cast to DialogInterface for ToastHelper.
                ToastHelper.dismissDialog((DialogInterface) activity.logoutDialog);
                activity.runDelayed(400);
                break;
        }
    }
}
