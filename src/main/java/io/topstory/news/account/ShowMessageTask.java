/*
 * Runnable that, when run, shows a toast of the stored string resource using the stored context.
 */
package io.topstory.news.account;

import android.content.Context;

import com.caribbean.util.ToastHelper;

final class ShowMessageTask implements Runnable {

    final Context context;
    final int resId;

    ShowMessageTask(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    @Override
    public void run() {
        ToastHelper.showToast(context, resId);
    }

}
