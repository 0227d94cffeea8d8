// Stands in for the VK access token (com.vk.sdk.VKAccessToken).
package com.vk.sdk;

public class VKAccessToken {
    public final String userId;
    public final String accessToken;

    VKAccessToken(String userId, String accessToken) {
        this.userId = userId;
        this.accessToken = accessToken;
    }
}
