/*
 * Mirrors image load results onto an atlas item view: a retry control on failure or a null bitmap,
 * the loading indicator hidden on success, then the parent's own handling.
 */
package io.topstory.news;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class AtlasImageLoadingListener extends NewsImageLoadingListener {
    final private AtlasNewsItemView itemView;

    AtlasImageLoadingListener(AtlasNewsItemView itemView, ImageView.ScaleType scaleType) {
        super(scaleType);
        this.itemView = itemView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A completed load can still deliver no bitmap, which is treated like a failure.
        if (loadedImage == null) {
            itemView.showRetry();
        } else {
            itemView.hideLoading();
        }
        super.onLoadingComplete(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        itemView.showRetry();
        super.onLoadingFailed(imageUri, view, failReason);
    }
}
