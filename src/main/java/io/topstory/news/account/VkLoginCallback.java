/*
 * Receiver of a VK login outcome: the SDK access token on success, an error text otherwise.
 */
package io.topstory.news.account;

import com.vk.sdk.VKAccessToken;

public interface VkLoginCallback {
    void onLoginSuccess(VKAccessToken token);

    void onLoginFailure(String error);
}
