// Stands in for the Facebook share dialog (com.facebook.share.widget.ShareDialog): the share completes at once.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private static int postCount;

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /**
     * The post is counted as made; its number is the post id reported to the registered callback
     * on the main thread, after show returns, as the closing dialog would report it.
     */
    public void show(ShareLinkContent content) {
        final FacebookCallback<Sharer.Result> callback = this.callback;
        final String postId = String.valueOf(++postCount);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(new Sharer.Result(postId));
                }
            }
        });
    }
}
