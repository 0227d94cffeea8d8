/*
 * Image-loader listener that puts the downloaded avatar into the view, rounded, or falls back to
 * the bundled default picture when the load completes with no bitmap.
 */
package io.topstory.news.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class AvatarLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final Context context;
    final ImageView imageView;

    AvatarLoadListener(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    /**
     * Synchronized on this listener, which serialises only calls made on the same instance.
     */
    @Override
    public synchronized void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (bitmap != null) {
            AvatarLoader.setAvatarBitmap(context, imageView, bitmap);
        } else {
            AvatarLoader.setDefaultAvatar(context, imageView);
        }
    }
}
