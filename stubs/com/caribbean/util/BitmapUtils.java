// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmaps saved to and read back from files, as PNG.
 */
public final class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    private BitmapUtils() {
    }

    /**
     * Replaces the file with the bitmap as PNG, creating its folder when missing; false when it
     * cannot be written.
     */
    public static boolean saveToFile(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.w(TAG, "save " + path + " failed", e);
            return false;
        } finally {
            IOUtilities.closeStream(out);
        }
    }

    /**
     * Null when the file is missing or cannot be decoded.
     */
    public static Bitmap decodeFile(Context context, String path) {
        return new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
    }
}
