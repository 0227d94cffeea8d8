/*
 * Background task that may blur a bitmap and then shows the resulting bitmap in an image view.
 */
package io.topstory.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.caribbean.util.BackgroundTask;

final class BitmapTransformTask extends BackgroundTask<Integer, Integer, Bitmap> {

    final Bitmap sourceBitmap;
    final Context context;
    final ImageView targetView;

    BitmapTransformTask(Bitmap sourceBitmap, Context context, ImageView targetView) {
        this.sourceBitmap = sourceBitmap;
        this.context = context;
        this.targetView = targetView;
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        Bitmap result;
        // The first parameter is passed to BlurUtil.blur as its last argument. A value of 0 skips
        // that call and returns the source bitmap itself.
        if (params[0] == 0)
            result = sourceBitmap;
        else
            result = BlurUtil.blur(context, sourceBitmap, params[0]);
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // The view is optional. A null view or a null result leaves the display unchanged.
        if (targetView != null && result != null) {
            targetView.setImageBitmap(result);
        }
    }
}
