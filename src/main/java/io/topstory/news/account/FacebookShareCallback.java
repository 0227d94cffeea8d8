/*
 * Receives Facebook share dialog results and only logs them: the post id on success, a note on
 * cancel and the exception message on error.
 */
package io.topstory.news.account;

import android.content.Context;

import com.caribbean.util.Log;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

class FacebookShareCallback implements FacebookCallback<Sharer.Result> {
    private static final String TAG = "FacebookHelper";

    /**
     * Kept from construction; FacebookHelper passes the share content's kind as contentId.
     */
    Context context;
    String contentId;

    FacebookShareCallback(Context context, String contentId) {
        this.context = context;
        this.contentId = contentId;
    }

    public void handleShareResult(Sharer.Result shareResult) {
        Log.d(TAG, "facebook share success, postId=%s", shareResult.getPostId());
    }

    @Override
    public void onSuccess(Sharer.Result shareResult) {
        handleShareResult(shareResult);
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "facebook share cancel");
    }

    @Override
    public void onError(FacebookException e) {
        Log.d(TAG, "facebook share error, error=%s", e.getMessage());
    }
}
