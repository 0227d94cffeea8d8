/*
 * Shows account avatars as round bitmaps. load places a waiting drawable and then the default
 * avatar in the view at once. It then starts an asynchronous image load, whose AvatarLoadListener
 * later replaces the picture with the fetched bitmap or the default. Both listener paths pass the
 * bitmap through toRoundBitmap and the night-mode alpha.
 */
package io.topstory.news.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.caribbean.util.ToastHelper;

import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.ImageLoaderUtil;
import io.topstory.news.util.NewsUtil;
import ru.drataren.now.R;

public class AvatarLoader {
    /**
     * Load account picture
     */
    public static void load(Context context, ImageView imageView, String url, int waitResId) {
        // set wait picture here
        Drawable waitDrawable = context.getResources().getDrawable(waitResId);
        ToastHelper.applyDrawable(imageView, waitDrawable);

        // set default picture here
        setDefaultAvatar(context, imageView);
        // The listener's onLoadingComplete routes the result through setAvatarBitmap, so a fetched
        // picture is rounded just like the default one.
        ImageLoaderUtil.displayImage(imageView, url, ImageLoaderUtil.createDisplayOptions(0, false),
                new AvatarLoadListener(context, imageView));
    }

    static void setDefaultAvatar(Context context, ImageView imageView) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.account_default);
        setAvatarBitmap(context, imageView, bitmap);
    }

    static void setAvatarBitmap(Context context, ImageView imageView, Bitmap bitmap) {
        bitmap = toRoundBitmap(context, imageView, bitmap);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        imageView.setImageDrawable(NightModeUtils.applyNightAlpha(drawable));
    }

    private static Bitmap toRoundBitmap(Context context, ImageView imageView, Bitmap bitmap) {
        int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.stroke_width_thin);
        // Measuring with UNSPECIFIED gives the view's own preferred width even before layout.
        // roundBitmap gets that width as the size and half of it as the corner radius, so a
        // 96-pixel view gets radius 48, plus a white stroke of stroke_width_thin.
        imageView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int size = imageView.getMeasuredWidth();
        int cornerRadius = size / 2;
        return NewsUtil.roundBitmap(bitmap, size, cornerRadius, strokeWidth, Color.WHITE);
    }
}
