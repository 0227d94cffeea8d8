/*
 * Image-loader listener that, once a cover image has loaded, center-crops it to the screen width
 * and the cover view's laid-out height and shows it in the detail view's cover image.
 */
package io.topstory.news.detail.view;

import android.graphics.Bitmap;
import android.view.View;

import com.caribbean.util.DisplayManager;

import io.topstory.news.util.NewsUtil;

class BitmapLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    private final NewsDetailView detailView;

    BitmapLoadListener(NewsDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // A null bitmap leaves the cover image unchanged, and the cropped result always goes to
        // coverImage, not to the view argument.
        if (loadedImage != null) {
            Bitmap bmp = NewsUtil.centerCropBitmap(loadedImage,
                    DisplayManager.screenWidthPixel(detailView.coverImage.getContext()),
                    detailView.coverImage.getLayoutParams().height, 0);
            detailView.coverImage.setImageBitmap(bmp);
        }
    }
}
