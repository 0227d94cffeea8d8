package io.topstory.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.caribbean.util.AsyncExecutor;
import com.caribbean.util.ExecutorType;

/**
 * Box blur: each pixel becomes the mean of the (2 * radius + 1) pixels around it, first along the
 * rows and then along the columns.
 */
public final class BlurUtil {

    private BlurUtil() {
    }

    /**
     * Returns a blurred copy; a radius of 0 or less returns the bitmap itself, and a missing
     * screenshot (null) stays null.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        if (bitmap == null || radius <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] transposed = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        blurRows(pixels, transposed, width, height, radius);
        blurRows(transposed, pixels, height, width, radius);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Blurs off the main thread and then shows the result in imageView.
     */
    public static void blurAsync(Context context, Bitmap bitmap, int radius, ImageView imageView) {
        AsyncExecutor.execute(new BitmapTransformTask(bitmap, context, imageView), ExecutorType.NORMAL, radius);
    }

    /**
     * Blurs each row of in and writes it as a column of out, so two calls blur both directions.
     * Pixels past the edges repeat the edge pixel.
     */
    private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
        int size = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int i = -radius; i <= radius; i++) {
                int pixel = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += pixel >>> 24;
                r += (pixel >> 16) & 0xff;
                g += (pixel >> 8) & 0xff;
                b += pixel & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | b / size;
                int added = in[row + Math.min(x + radius + 1, width - 1)];
                int removed = in[row + Math.max(x - radius, 0)];
                a += (added >>> 24) - (removed >>> 24);
                r += ((added >> 16) & 0xff) - ((removed >> 16) & 0xff);
                g += ((added >> 8) & 0xff) - ((removed >> 8) & 0xff);
                b += (added & 0xff) - (removed & 0xff);
            }
        }
    }
}
