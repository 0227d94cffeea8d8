/*
 * Runnable that writes one bitmap to the screenshot file for its key. ScreenshotCache posts it to
 * TaskScheduler, so the write happens outside saveScreenshot.
 */
package io.topstory.news.detail.launch;

import android.graphics.Bitmap;

import com.caribbean.util.BitmapUtils;

final class SaveBitmapTask implements Runnable {

    final Bitmap bitmap;
    final String key;

    SaveBitmapTask(Bitmap bitmap, String key) {
        this.bitmap = bitmap;
        this.key = key;
    }

    @Override
    public void run() {
        BitmapUtils.saveToFile(bitmap, ScreenshotCache.getScreenshotPath(key));
    }

}
