package io.topstory.news.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Saves a picture once the image loader has it, so the save button does not load it on the main
 * thread. A picture that fails to load is not saved.
 */
public class SaveImageListener extends SimpleImageLoadingListener {

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ImageSaver.getInstance().saveImage(loadedImage, imageUri);
    }
}
