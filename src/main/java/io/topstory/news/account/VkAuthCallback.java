/*
 * Receives the VK SDK login result and hands it to the pending VkHelper.callback, then clears that
 * field so the callback is used only once.
 */
package io.topstory.news.account;

import com.caribbean.util.Log;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.api.VKError;

final class VkAuthCallback implements VKCallback<VKAccessToken> {

    @Override
    public void onResult(VKAccessToken res) {
        onTokenReceived(res);
    }

    public void onTokenReceived(VKAccessToken token) {
        Log.d("VKHelper", "onResult token=%s, userId=%s", token, token.userId);
        if (VkHelper.callback != null) {
            VkHelper.callback.onLoginSuccess(token);
            VkHelper.callback = null;
        }
    }

    @Override
    public void onError(VKError error) {
        Log.d("VKHelper", "onError error=%s", error);
        if (VkHelper.callback != null) {
            // A null error is passed on as an empty message.
            VkHelper.callback.onLoginFailure(error != null ? error.toString() : "");
            VkHelper.callback = null;
        }
    }

}
