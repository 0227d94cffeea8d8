/*
 * Receives the VK login result for a VkShareTarget. On success it shares the activity and content
 * that the owner's performShare stored, read when the callback runs. Failures are ignored, and the
 * token is not used.
 */
package io.topstory.news.share;

import com.vk.sdk.VKAccessToken;

import io.topstory.news.account.VkHelper;
import io.topstory.news.account.VkLoginCallback;

class VkAuthListener implements VkLoginCallback {
    final VkShareTarget owner;

    VkAuthListener(VkShareTarget owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginSuccess(VKAccessToken accessToken) {
        VkHelper.share(owner.activity, owner.content);
    }

    @Override
    public void onLoginFailure(String errorMsg) {
    }
}
