/*
 * Static helper around the VK SDK for login, logout and sharing. login keeps a one-shot
 * VkLoginCallback in the static callback field. If no session exists it starts the SDK login,
 * whose result reaches the callback through onActivityResult; the host activity must forward that
 * call here, where VkAuthCallback delivers the result and clears the field.
 */
package io.topstory.news.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.ActionBarActivity;

import com.caribbean.util.Log;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;
import com.vk.sdk.dialogs.VKShareDialog;

import io.topstory.news.share.ShareContent;
import io.topstory.news.util.ImageLoaderUtil;

public class VkHelper {

    /**
     * Shared with VkAuthCallback; set by login and cleared once a result is delivered.
     */
    static VkLoginCallback callback;

    /**
     * Permissions requested when the SDK login is started.
     */
    private static final String[] VK_SCOPES = { "wall", "groups", "photos" };

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        VKSdk.onActivityResult(requestCode, resultCode, data, new VkAuthCallback());
    }

    public static void login(Activity context, VkLoginCallback callback) {
        VkHelper.callback = callback;
        if (!isLoggedIn()) {
            Log.d("VKHelper", "VKSdk need authorize");
            VKSdk.login(context, VK_SCOPES);
        } else {
            Log.d("VKHelper", "VKSdk already authorize");
            // Already signed in: the callback gets the current token at once, without any SDK
            // login screen.
            if (VkHelper.callback != null) {
                VkHelper.callback.onLoginSuccess(VKSdk.getAccessToken());
                VkHelper.callback = null;
            }
        }
    }

    public static void logout() {
        if (isLoggedIn()) {
            Log.d("VKHelper", "VKSdk logout");
            VKSdk.logout();
        }
    }

    private static boolean isLoggedIn() {
        return VKSdk.isLoggedIn();
    }

    public static void share(ActionBarActivity context, ShareContent shareInfo) {
        Bitmap bitmap = ImageLoaderUtil.getImageLoader().loadImageSync(shareInfo.getSource());
        VKShareDialog dialog = new VKShareDialog().setText(shareInfo.getText())
                .setAttachmentLink(shareInfo.getSubject(), shareInfo.getUrl())
                .setShareDialogListener(new VkShareListener(context));
        // The image is attached only if loading returned a bitmap; otherwise the dialog shares
        // text and link only.
        if (bitmap != null) {
            dialog.setAttachmentImages(new VKUploadImage[] { new VKUploadImage(bitmap,
                    VKImageParameters.pngImage()) });
        }
        try {
            dialog.show(context.getSupportFragmentManager(), "VK_SHARE_DIALOG");
        } catch (IllegalStateException ise) {
            Log.d("VKHelper", "share dialog show with IllegalStateException");
        }
    }

}
