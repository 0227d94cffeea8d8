// Stands in for the VK wall-post dialog (com.vk.sdk.dialogs.VKShareDialog): the post completes at once.
package com.vk.sdk.dialogs;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.photo.VKUploadImage;

public class VKShareDialog {
    private static int postCount;

    private CharSequence text;
    private String linkTitle;
    private String linkUrl;
    private VKUploadImage[] images;
    private VKShareDialogListener listener;

    public VKShareDialog setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public VKShareDialog setAttachmentLink(String linkTitle, String linkUrl) {
        this.linkTitle = linkTitle;
        this.linkUrl = linkUrl;
        return this;
    }

    public VKShareDialog setAttachmentImages(VKUploadImage[] images) {
        this.images = images;
        return this;
    }

    public VKShareDialog setShareDialogListener(VKShareDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The post is counted as made; its number is the post id reported to the listener on the
     * main thread, after show returns, as the closing dialog would report it.
     */
    public void show(FragmentManager manager, String tag) {
        final VKShareDialogListener listener = this.listener;
        final int postId = ++postCount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVkShareComplete(postId);
                }
            }
        });
    }

    public interface VKShareDialogListener {
        void onVkShareComplete(int postId);

        void onVkShareCancel();

        void onVkShareError(VKError error);
    }
}
