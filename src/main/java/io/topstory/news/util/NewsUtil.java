/*
 * Static helpers shared by the news screens, grouped around a few jobs. Opening the gallery or a
 * web page starts the target activity and then hands a key to cacheScreenshot, which captures the
 * calling activity's content view into ScreenshotCache. Other helpers classify news items and tabs
 * by type codes, download and reshape bitmaps, convert HTML and files, resize and animate views,
 * and toggle a favorite in NewsDbManager. The class keeps no state. centerCropBitmap relies on two
 * private helpers: one computes the crop rectangle, the other draws the mask the image is painted
 * into.
 */
package io.topstory.news.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.caribbean.Network.DownloadHelper;
import com.caribbean.util.DisplayManager;
import com.caribbean.util.IOUtilities;
import com.caribbean.util.Log;
import com.caribbean.util.URIUtil;
import com.caribbean.util.ToastHelper;

import io.topstory.news.ConfigProviderProxy;
import io.topstory.news.GalleryActivity;
import io.topstory.news.RecyclableView;
import io.topstory.news.WebPageActivity;
import io.topstory.news.account.AccountInfo;
import io.topstory.news.account.AccountManager;
import io.topstory.news.common.ResponseCallback;
import io.topstory.news.common.data.BaseNews;
import io.topstory.news.common.data.DisplayStyle;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsTab;
import io.topstory.news.data.NewsType;
import io.topstory.news.database.NewsDbManager;
import io.topstory.news.detail.launch.ScreenshotCache;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.translation.TranslatorClient;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import ru.drataren.now.R;

public class NewsUtil {
    private static final String TAG = "NewsUtil";
    
    /**
     * Serializes each News with its own toJson, in list order; a null list yields an empty array
     * rather than null.
     */
    public static JSONArray newsListToJson(List<News> newsList) {
        JSONArray array = new JSONArray();

        if (newsList != null) {
            int count = newsList.size();

            for (int i = 0; i < count; i++) {
                array.put(newsList.get(i).toJson());
            }
        }

        return array;
    }

    /**
     * The context must be an Activity, since it is cast for the transition after the start. The
     * screenshot key is the first image URL when the list has one, otherwise the news id as a
     * string; with neither, cacheScreenshot receives null and returns without capturing.
     */
    public static void openGallery(Context context, BaseNews news, int docImagePosition, ArrayList<String> imageList, boolean istempPic) {
        Intent intent = new Intent(context, GalleryActivity.class);
        if (news != null) {
            intent.putExtra("news", news);
        }
        intent.putExtra("position", docImagePosition);
        intent.putExtra("pic_from_funny", istempPic);
        intent.putStringArrayListExtra("news_content_image_list", imageList);

        context.startActivity(intent);

        ((Activity)context).overridePendingTransition(R.anim.menu_pull_in_from_right, R.anim.menu_fade_out);

        String screenshotKey = null;
        if (imageList != null && imageList.size() > 0) {
            screenshotKey = imageList.get(0);
        } else if (news != null) {
            screenshotKey = String.valueOf(news.getNewsId());
        }

        cacheScreenshot(context, screenshotKey);
    }

    /**
     * Starts WebPageActivity with the URL as intent data and adds the title extra only when it is
     * non-empty. It then caches a screenshot of the calling Activity keyed by the same URL, so
     * context must be an Activity.
     */
    public static void openWebPage(Context context, String url, String title) {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.setData(Uri.parse(url));
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        context.startActivity(intent);

        ((Activity)context).overridePendingTransition(R.anim.menu_pull_in_from_right, R.anim.menu_fade_out);

        cacheScreenshot(context, url);
    }

    /**
     * Draws the Activity's content view into a new ARGB_8888 bitmap at the display density and
     * stores it under key. A view not yet laid out has zero width or height, so createBitmap
     * throws IllegalArgumentException; that and running out of memory both leave bitmap null, and
     * null is still passed to saveScreenshot. A null context, an empty key or a missing content
     * view skips everything.
     */
    public static void cacheScreenshot(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }

        Activity activity = (Activity) context;
        View rootView = activity.getWindow().getDecorView();
        View contentView = rootView.findViewById(R.id.content);

        if (null != contentView) {
            Bitmap bitmap = null;
            try {
                Resources resources = context.getResources();

                bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.setDensity(resources.getDisplayMetrics().densityDpi);

                Canvas cv = new Canvas(bitmap);
                contentView.draw(cv);
            } catch(IllegalArgumentException e) {
                bitmap = null;
                Log.d(TAG, "save screenshot failed: %s", e);
            } catch(OutOfMemoryError e) {
                bitmap = null;
                Log.d(TAG, "save screenshot failed: %s", e);
            }

            ScreenshotCache.getInstance().saveScreenshot(key, bitmap);
        }
    }

    /**
     * Extracts the URL's host and compares it with LocalizedStrings.getPrimaryLabel();
     * TextUtils.equals also returns true when both are null.
     */
    public static boolean isOwnHost(String url) {
        String host = URIUtil.getHostName(url);
        return TextUtils.equals(LocalizedStrings.getPrimaryLabel(), host);
    }

    /**
     * These checks compare a raw news type int with NewsType values, while the tab checks below
     * compare NewsTab.type with DisplayStyle codes and treat a null tab as false.
     */
    public static boolean isAtlasOrBeautyType(int type) {
        return (type == NewsType.ATLAS.getValue() || type == NewsType.BEAUTY.getValue());
    }

    public static boolean isFunnyType(int type) {
        return type == NewsType.FUNNY.getValue();
    }

    public static boolean isVideoType(int type) {
        return type == NewsType.VIDEO.getValue();
    }

    public static boolean isAtlasTab(NewsTab newsTab) {
        return newsTab != null && newsTab.type == DisplayStyle.ATLAS.getCode();
    }

    public static boolean isVideoTab(NewsTab newsTab) {
        return newsTab != null && newsTab.type == DisplayStyle.VIDEO.getCode();
    }

    public static boolean isFunnyTab(NewsTab newsTab) {
        return newsTab != null && newsTab.type == DisplayStyle.FUNNY.getCode();
    }

    public static boolean isTablet(Context context) {
        // Masks out the screen size class and accepts LARGE or anything above it, so XLARGE
        // screens count too.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Downloads into a private file named temp_bitmap, decodes it, then deletes the file whether
     * or not the download succeeded. Returns null for an empty URL, a failed download, an
     * undecodable file or any exception, which is logged and swallowed.
     */
    public static Bitmap downloadBitmap(Context context, String imgUrl) {
        Bitmap bitmap = null;
        boolean isUrlEmpty = TextUtils.isEmpty(imgUrl);
        try {
            if (!isUrlEmpty) {
                File path = context.getFileStreamPath("temp_bitmap");
                if (DownloadHelper.downloadToFile(imgUrl, path, Long.MAX_VALUE, false)) {
                    bitmap = BitmapFactory.decodeFile(path.getPath());
                } else {
                    Log.d(TAG, "download bitmap failed");
                }
                if (path.exists()) {
                    if (!path.delete()) {
                        Log.w(TAG, "delete bitmap failed");
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "download bitmap", e);
        }
        return bitmap;
    }

    /**
     * Scales the whole source bitmap into a diameter-by-diameter square, ignoring its aspect
     * ratio, and keeps only the part inside a rounded square of cornerRadius; a radius of half the
     * diameter gives a circle. A null bitmap or zero diameter returns the input unchanged, while a
     * negative diameter makes createBitmap throw.
     */
    public static Bitmap roundBitmap(Bitmap bitmap, int diameter, int cornerRadius, int borderWidth,
                                     int color) {
        if (bitmap == null || diameter == 0) {
            return bitmap;
        }
        Bitmap roundedBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        final Rect rect = new Rect(0, 0, diameter, diameter);
        final RectF rectF = new RectF(rect);

        // 画背景
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        // 画图片
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps source pixels only where the opaque rounded shape drawn just before already
        // sits, which is what cuts off the corners.
        canvas.drawBitmap(bitmap, null, rect, paint);

        // 画边框
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(color);
        // The Xfermode is still SRC_IN here, so the stroke only lands where the masked image
        // already has pixels, inside the rounded shape.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        return roundedBitmap;
    }

    /**
     * Picks the night or day theme color resource and resolves it through NightModeUtils.
     */
    public static int getThemeColor(Context context, boolean isNightMode) {
        int colorId = isNightMode ? R.color.theme_color_night : R.color.theme_color_day;
        return NightModeUtils.getColor(context, colorId);
    }

    /**
     * Turns paragraph markup into line breaks before parsing. "<p>a</p><p>b</p>" loses its
     * trailing close tag, then its open tags, giving "a</p>b", then "a<br>b", which Html.fromHtml
     * renders as a and b on two lines. A null input is returned as null.
     */
    public static String htmlToText(String s) {
        if (s == null) {
            return s;
        }
        // Dropping the final close tag first keeps it from becoming a trailing line break.
        if (s.endsWith("</p>")) {
            s = s.substring(0, s.length() - 4);
        }
        s = s.replace("<p>", "");
        s = s.replace("</p>", "<br>");
        return Html.fromHtml(s).toString();
    }

    /**
     * Returns the account token as the user id, or an empty string when AccountManager holds no
     * account.
     */
    public static String getUserId() {
        AccountManager manger = AccountManager.getInstance();
        AccountInfo account = manger.getAccount();
        return account == null ? "" : account.getToken();
    }

    public static String getSessionKey() {
        return ConfigProviderProxy.getInstance().getAccountId();
    }

    /**
     * The view must already have layout params, since they are read and edited in place. Width is
     * the screen width (screen height in landscape, as DisplayManager reports them) minus the side
     * padding on both sides, and height follows from ratio: a 1080-pixel width with 16-pixel
     * padding gives 1048, and ratio 0.5 then gives 524.
     */
    public static void resizeViewToScreen(Context context, View view, float ratio) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (DisplayManager.isLandscape(context)) {
            layoutParams.width = DisplayManager.screenHeightPixel(context) - context.getResources().getDimensionPixelSize(R.dimen.news_item_padding_side) * 2;
        } else {
            layoutParams.width = DisplayManager.screenWidthPixel(context) - context.getResources().getDimensionPixelSize(R.dimen.news_item_padding_side) * 2;
        }
        layoutParams.height = (int)(layoutParams.width * ratio);

        view.setLayoutParams(layoutParams);
    }

    /**
     * ObjectAnimator drives the View's alpha property from start to end with ease-in-out timing;
     * the listener is optional.
     */
    public static void animateAlpha(View view, float start, float end, long duration, Animator.AnimatorListener listener) {
        final ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", start, end);
        fadeOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeOutAnimator.setDuration(duration);
        if (null != listener) {
            fadeOutAnimator.addListener(listener);
        }
        fadeOutAnimator.start();
    }

    /**
     * Linear search returning the first index holding value, or -1 for a null array or no match.
     */
    public static int indexOf(int[] array, int value) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (value == array[i]) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Case-insensitive suffix test: "a.GIF" matches, but "a.gif?x=1" does not, because of the
     * trailing query.
     */
    public static boolean isGifUrl(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif");
    }

    /**
     * Reads the whole file into memory through a 1024-byte buffer; the output buffer is presized
     * to the file length cast to int. Returns null for a null file or on IOException, and an empty
     * array for an empty file; both streams are closed in finally either way.
     */
    public static byte[] readFileBytes(File file) {
        byte[] data = null;
        if (file != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int)file.length());
            BufferedInputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(file));
                int buffSize = 1024;
                byte[] buffer = new byte[buffSize];

                int len = 0;
                while (-1 != (len = in.read(buffer, 0, buffSize))) {
                    out.write(buffer, 0, len);
                }
                data = out.toByteArray();
            } catch (IOException e) {
                Log.e(TAG, "convert file to byte array exception, IOException: " + e);
            } finally {
                IOUtilities.closeStream(in);
                IOUtilities.closeStream(out);
            }
        }
        return data;
    }

    /**
     * Despite the generic name, this always reads the night_mode_items array; an index outside it
     * falls back to the first item.
     */
    public static String getStringArrayItem(Context context, int index) {
        Resources r = context.getResources();
        String[] stringArray = r.getStringArray(R.array.night_mode_items);
        int i = 0; // default is ok.
        if (index >= 0 && index < stringArray.length) {
            i = index;
        }
        return stringArray[i];
    }

    /**
     * Walks the tree depth first, so every descendant is recycled before its parent; only views
     * implementing RecyclableView are recycled.
     */
    public static void recycleView(View view) {
        if (null == view) {
            return;
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                recycleView(child);
            }
        }

        if (view instanceof RecyclableView) {
            RecyclableView recyclableView = (RecyclableView) view;
            recyclableView.recycle();
        }
    }

    /**
     * Keeps the centered part of the bitmap that matches the destination's aspect ratio, at source
     * resolution, and rounds its top two corners. borderRadius is given in destination pixels, so
     * it is scaled to crop pixels: radius 8 with a 400-pixel-wide crop for a 200-pixel destination
     * gives x = 16. A null bitmap or an empty crop returns the input.
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap, int destinationWidth, int destinationHeight, int borderRadius) {
        if (bitmap == null) {
            return bitmap;
        }
        Rect cropRect = computeCenterCropRect(bitmap.getWidth(), bitmap.getHeight(), destinationWidth, destinationHeight);
        int croppedWidth = cropRect.width();
        int croppedHeight = cropRect.height();
        if (croppedWidth > 0 && croppedHeight > 0) {
            int x = (int) Math.ceil((float) (borderRadius * croppedWidth) / destinationWidth);
            // create a bitmap to draw
            Bitmap output = Bitmap.createBitmap(croppedWidth, croppedHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // draw a rounded rectangle shape
            drawRoundedBackground(canvas, paint, croppedWidth, croppedHeight, x);
            // target area in the output bitmap
            final Rect sourceRect = new Rect(0, 0, croppedWidth, croppedHeight);
            // draw image
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // cropRect selects the region of the source and sourceRect is the full output, so the
            // crop maps one to one; SRC_IN keeps it only inside the mask drawn above.
            canvas.drawBitmap(bitmap, cropRect, sourceRect, paint);
            return output;
        } else {
            return bitmap;
        }
    }

    /**
     * Each ratio is source size over destination size on one axis, and the smaller one is the
     * scale the whole image can keep. Source 600x200 into 200x100 gives ratios 3 and 2, so the
     * first branch keeps full height and a 400-pixel-wide middle: left 100, right 500. Source
     * 400x300 gives ratios 2 and 3, so the second branch keeps full width and a 200-pixel band:
     * top 50, bottom 250.
     */
    private static Rect computeCenterCropRect(int bitmapWidth, int bitmapHeight, int destinationWidth, int destinationHeight) {
        float bitmapRadio = (float) bitmapWidth / destinationWidth;
        float destinationRadio = (float) bitmapHeight / destinationHeight;
        // bitmap is longer, crop to left and right
        Rect origRect = new Rect();
        if (bitmapRadio > destinationRadio) {
            float scaledWidth = destinationWidth * destinationRadio; // scale image to height (destination radio)
            origRect.top = 0;
            origRect.bottom = bitmapHeight;
            origRect.left = (int)((bitmapWidth - scaledWidth) / 2f);
            origRect.right = (int) scaledWidth + origRect.left;
        } else {
            // expectTop caps how far down a tall crop may start. For source 100x1000 into 100x100,
            // the centered top would be 450, but expectTop is 100, so the band becomes 100 to 200,
            // nearer the top of the image.
            int expectTop = (int)(bitmapWidth * 100f/destinationWidth);
            float scaledHeight = bitmapRadio * destinationHeight; // scale image to width (bitmap radio)
            origRect.left = 0;
            origRect.right = bitmapWidth;
            origRect.top = (int) ((bitmapHeight - scaledHeight) / 2f);
            if (origRect.top > expectTop) {
                origRect.top = expectTop;
                Log.d(TAG, "too high image with height=%d width=%d, use expectStat", bitmapHeight, bitmapWidth);
            }
            origRect.bottom = (int) scaledHeight + origRect.top;
        }
        return origRect;
    }

    /**
     * Paints the opaque mask that SRC_IN later fills. It draws a plain rectangle from y = x to the
     * bottom, plus a rounded rectangle 2x high with radius x across the top, so only the top two
     * corners are rounded. With x of 0, the plain rectangle alone covers the whole area.
     */
    private static void drawRoundedBackground(Canvas canvas, Paint paint, final int width, final int height, final int x) {
        // draw a rounded rectangle shape
        final Rect destinationRect = new Rect(0, x, width, height);
        canvas.drawRect(destinationRect, paint);

        if (x != 0) {
            final RectF arcRect = new RectF(0, 0, width, x * 2);
            canvas.drawRoundRect(arcRect, x, x, paint);
        }
    }

    /**
     * Enters fullscreen.
     **/
    public static void setFullscreen(final Activity activity) {
        // setAttributes is what makes the window apply the changed flags; editing the returned
        // attributes alone is not enough.
        if (activity != null) {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
        }
    }

    public static void clearFullscreen(final Activity activity) {
        if (activity != null) {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            // Clears only the fullscreen bit, keeping all other window flags as they are.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
        }
    }

    public static void translateText(String q, String language, ResponseCallback response) {
        // A new TranslatorClient is made per call; the result is delivered through the callback.
        TranslatorClient client = new TranslatorClient();
        client.translate(q, language, response);
    }

    /**
     * Flips the favorite state stored in NewsDbManager and mirrors it in favoriteView's selected
     * state, with a toast. Only adding is tracked, using from as the source. favoriteView must be
     * non-null whenever news is.
     */
    public static void toggleFavorite(Context context, News news, View favoriteView, String from) {
        if (null == news) {
            return;
        }

        NewsDbManager dbManager = NewsDbManager.getInstance();
        boolean isFavorite = dbManager.isFavorite(context, news);
        if (isFavorite) {
            dbManager.removeFavorite(context, news);
            favoriteView.setSelected(false);
            ToastHelper.showToast(context, R.string.remove_from_favorite_title);
        } else {
            dbManager.addFavorite(context, news);
            favoriteView.setSelected(true);
            ToastHelper.showToast(context, R.string.add_to_favorite_title);
            TrackHelper.trackFavorite(from);
        }
    }

}
