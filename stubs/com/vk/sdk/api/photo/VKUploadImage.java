// Stands in for a VK image to upload (com.vk.sdk.api.photo.VKUploadImage).
package com.vk.sdk.api.photo;

import android.graphics.Bitmap;

public class VKUploadImage {
    private final Bitmap image;
    private final VKImageParameters parameters;

    public VKUploadImage(Bitmap image, VKImageParameters parameters) {
        this.image = image;
        this.parameters = parameters;
    }
}
