/*
 * Shares content by sending the system an ACTION_SENDTO mailto intent through a chooser, so only
 * mail apps are offered. The body joins the content's text and URL. A subject is attached only
 * when one is set, and the chooser title comes from the content's title.
 */
package io.topstory.news.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

public class EmailPlatform extends SharePlatform {
    protected EmailPlatform(Context context, String uniqueName, Drawable icon) {
        super(context, "android.mail", uniqueName, icon);
    }

    @Override
    protected void performShare(Context context, ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("message/rfc822");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_TEXT,
                buildMailText(content.getText(), content.getUrl()));
        if (!TextUtils.isEmpty(content.getSubject())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, content.getSubject());
        }
        context.startActivity(Intent.createChooser(intent, content.getTitle()));
    }

    private String buildMailText(String text, String url) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
        }
        if (!TextUtils.isEmpty(url)) {
            builder.append(" ").append(url);
        }
        return builder.toString();
    }
}
