// Stands in for the VK upload image format (com.vk.sdk.api.photo.VKImageParameters).
package com.vk.sdk.api.photo;

public class VKImageParameters {
    private final String format;

    private VKImageParameters(String format) {
        this.format = format;
    }

    public static VKImageParameters pngImage() {
        return new VKImageParameters("png");
    }
}
