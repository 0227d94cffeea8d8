/*
 * Shares content with one specific app component through an explicit ACTION_SEND intent built from
 * the stored package and class names. The constructor chooses the identifier passed to
 * SharePlatform, and performShare builds the intent. The intent carries text plus url, an image
 * only for one package, and an optional subject. A toast is shown when no activity can take the
 * intent.
 */
package io.topstory.news.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.caribbean.util.ToastHelper;

import io.topstory.news.util.ImageLoaderUtil;

import ru.drataren.now.R;

public class IntentShareTarget extends SharePlatform {

    private String packageName;
    private String className;

    public IntentShareTarget(Context context,
                             String packageName,
                             String displayName,
                             String className,
                             Drawable icon) {
        super(context, pickPackageName(packageName, className), displayName, icon);
        this.packageName = packageName;
        this.className = className;
    }

    /**
     * Returns the class name only for a non-empty package containing "com.tencent". For example,
     * ("com.tencent.x", "com.tencent.x.Share") gives "com.tencent.x.Share", while ("com.example",
     * "com.example.Share") gives "com.example". An empty or null package is returned as is.
     */
    private static String pickPackageName(String packageName, String className) {
        if (TextUtils.isEmpty(packageName) || !packageName.contains("com.tencent")) {
            return packageName;
        }
        return className;
    }

    @Override
    public void performShare(Context context, ShareContent content) {
        // setClassName needs both names, so a target missing either one returns silently without
        // sharing.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setClassName(packageName, className);
        // The type stays text/plain even when an image stream is attached below.
        shareIntent.setType("text/plain");

        putShareText(context, shareIntent, content.getText(), content.getUrl());

        // Only the exact package "com.evernote" gets an image, loaded from the content's source.
        if (TextUtils.equals(packageName, "com.evernote")) {
            attachImage(context, shareIntent, content.getSource());
        }

        if (!TextUtils.isEmpty(content.getSubject())) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, content.getSubject());
        }

        try {
            context.startActivity(shareIntent);
        } catch (final Exception e) {
            ToastHelper.showToast(context, R.string.no_corresponding_app);
        }
    }

    private void attachImage(Context context, Intent shareIntent, String path) {
        if (!TextUtils.isEmpty(path)) {
            // loadImageSync blocks the calling thread until the image is loaded or fails.
            Bitmap bitmap = ImageLoaderUtil.getImageLoader().loadImageSync(path);
            if (null != bitmap) {
                // Writes the bitmap into the shared media store under the title "title" and
                // returns a content URI string, or null on failure. In that case no stream extra
                // is added.
                String imagePath = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        bitmap, "title", null);

                if (null != imagePath) {
                    Uri uri = Uri.parse(imagePath);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                }
            }
        }
    }

    private void putShareText(Context context, Intent shareIntent, String text, String url) {
        StringBuilder sb = new StringBuilder();
        // Text and url are joined with one space, e.g. "Hi" and "u" give "Hi u". With empty text
        // the result starts with a space, e.g. " u".
        if (!TextUtils.isEmpty(text)) {
            sb.append(text);
        }

        if (!TextUtils.isEmpty(url)) {
            sb.append(" ").append(url);
        }

        // The slogan line is added only for WhatsApp, and only when the url differs from the
        // default news url. This gives, for example, "Hi u\nAppName - slogan".
        if (TextUtils.equals(packageName, "com.whatsapp")
                && !TextUtils.equals(context.getString(R.string.default_news_url), url)) {
            sb.append("\n").append(context.getString(R.string.app_name)).append(" - ")
                    .append(context.getString(R.string.whatsapp_share_slogan));
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
    }
}
