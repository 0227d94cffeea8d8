/*
 * Keeps recent detail-page screenshots in an in-memory LRU of four soft references, backed by one
 * file per key in the app's screenshot directory. saveScreenshot stores the bitmap in memory and
 * schedules a disk write. getScreenshot decodes the file when the memory entry is missing or has
 * been collected. keys lists saved keys with the newest first, so removeScreenshot can delete one
 * screenshot and then reload the earliest remaining key into memory.
 */
package io.topstory.news.detail.launch;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.caribbean.util.BitmapUtils;
import com.caribbean.util.IOUtilities;
import com.caribbean.util.Log;
import com.caribbean.util.TaskPriority;
import com.caribbean.util.TaskScheduler;

import io.topstory.news.AppInfo;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.LinkedList;

public class ScreenshotCache {

    /**
     * sizeOf is not overridden, so the limit of 4 counts entries; soft references let the VM
     * reclaim bitmaps, so an entry that is present can still yield null.
     */
    private LruCache<String, SoftReference<Bitmap>> bitmapCache = new LruCache<String, SoftReference<Bitmap>>(4);
    /**
     * Not bounded like the LRU; push adds each key at the head.
     */
    private LinkedList<String> keys = new LinkedList<String>();

    public static ScreenshotCache getInstance() {
        return ScreenshotCacheHolder.instance;
    }

    public void saveScreenshot(String key, Bitmap bitmap) {

        Log.d("ScreenshotCache", "saveScreenshot: key = %s", key);

        if (TextUtils.isEmpty(key) || bitmap == null) {
            return;
        }

        SoftReference<Bitmap> ref = bitmapCache.get(key);
        // Skips a key whose bitmap is still in memory, so a repeated save neither adds a duplicate
        // key nor rewrites the file; a collected entry is stored again and its key is pushed
        // again.
        if (ref == null || ref.get() == null) {
           bitmapCache.put(key, new SoftReference<Bitmap>(bitmap));
            keys.push(key);
            saveBitmapToDisk(key, bitmap);
        }
    }

    public Bitmap getScreenshot(Context ctx, String key) {
        Bitmap bitmap = getCachedBitmap(key);
        if (bitmap == null) {
            bitmap = loadBitmapFromDisk(ctx, key);
        }
        return bitmap;
    }

    public void removeScreenshot(Context ctx, String key) {
        Log.d("ScreenshotCache", "removeScreenshot: key = %s", key);
        bitmapCache.remove(key);
        keys.remove(key);
        IOUtilities.deleteFile(new File(getScreenshotPath(key)));
        // Reloads the key at the tail of the list, the earliest saved, from disk; nothing happens
        // when keys is empty or that bitmap is already in memory.
        loadBitmapToMemoryCache(ctx, keys.size() > 0 ? keys.getLast() : null);
    }

    private void loadBitmapToMemoryCache(Context ctx, String key) {
        Log.d("ScreenshotCache", "loadBitmapToMemoryCache: key = %s", key);
        if (ctx == null || TextUtils.isEmpty(key) || getCachedBitmap(key) != null) {
            return;
        }
        Bitmap bmp = loadBitmapFromDisk(ctx, key);
        if (bmp != null) {
            bitmapCache.put(key, new SoftReference<Bitmap>(bmp));
        }
    }

    private Bitmap getCachedBitmap(String key) {
        SoftReference<Bitmap> ref = bitmapCache.get(key);
        return ref == null ? null : ref.get();
    }

    private Bitmap loadBitmapFromDisk(Context ctx, String key) {
        return BitmapUtils.decodeFile(ctx, getScreenshotPath(key));
    }

    private static void saveBitmapToDisk(final String key, final Bitmap bmp) {
        // The file is written asynchronously, so until the task runs only the memory entry holds
        // the bitmap.
        TaskScheduler.post(new SaveBitmapTask(bmp, key), TaskPriority.NORMAL);
    }

    static String getScreenshotPath(final String key) {
        // The key is used directly as the file name; e.g. key "123" maps to the screenshot
        // directory followed by "/123".
        return AppInfo.getInstance().getScreenshotPath() + File.separator + key;
    }

}
