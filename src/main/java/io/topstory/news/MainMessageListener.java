package io.topstory.news;

import android.content.Context;

import com.caribbean.util.ToastHelper;

import io.topstory.news.update.VersionInfo;
import io.topstory.news.update.UpdateDialog;
import io.topstory.news.update.UpdateHelper;
import io.topstory.news.update.UpdateListener;

/**
 * Offers a newer version found by the update check in the MainActivity.
 */
class MainMessageListener implements UpdateListener {
    /**
     * The enclosing MainActivity
     */
    final MainActivity activity;

    final Context context;

    MainMessageListener(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Called on the network thread, so the dialog is built and shown on the UI thread.
     */
    @Override
    public void onUpdateAvailable(final VersionInfo versionInfo) {
        ToastHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dialog cannot be shown on the window of a finishing activity; a version is
                // offered once.
                if (!activity.isFinishing() && !UpdateHelper.isUpdateDialogShown(context)) {
                    UpdateHelper.setUpdateDialogShown(context, true);
                    ToastHelper.showDialog(new UpdateDialog(context, versionInfo));
                }
            }
        });
    }
}
