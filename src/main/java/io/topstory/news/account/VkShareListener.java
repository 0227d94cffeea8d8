/*
 * Reacts to VK share dialog outcomes in the given activity: a success toast on completion, a
 * failure toast on error and only a log line on cancel.
 */
package io.topstory.news.account;

import android.support.v7.app.ActionBarActivity;

import com.caribbean.util.Log;
import com.caribbean.util.ToastHelper;
import com.vk.sdk.api.VKError;
import com.vk.sdk.dialogs.VKShareDialog;

import ru.drataren.now.R;

final class VkShareListener implements VKShareDialog.VKShareDialogListener {
    private static final String TAG = "VKHelper";

    final ActionBarActivity activity;

    VkShareListener(ActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVkShareComplete(int i) {
        // The integer given on completion is logged as the post id.
        Log.d(TAG, "onVkShareComplete postId=%s", i);
        ToastHelper.showToast(activity, R.string.dialog_share_succeeded);
    }

    @Override
    public void onVkShareCancel() {
        Log.d(TAG, "onVkShareCancel");
    }

    @Override
    public void onVkShareError(VKError vkError) {
        Log.d(TAG, "onVkShareError error=%s", vkError);
        ToastHelper.showToast(activity, R.string.dialog_share_failed);
    }
}
