/*
 * Shares to Twitter by authorizing first. performShare stores the context and content in
 * package-visible fields, then asks TwitterHelper to authorize. The TwitterAuthListener reads
 * those fields once authorization succeeds.
 */
package io.topstory.news.share;

import android.content.Context;
import android.graphics.drawable.Drawable;

import io.topstory.news.account.AuthCallback;
import io.topstory.news.account.TwitterHelper;

public class TwitterShareTarget extends SharePlatform {
    Context context;

    ShareContent content;

    private AuthCallback loginListener = new TwitterAuthListener(this);

    protected TwitterShareTarget(Context context, String packageName, String displayName, Drawable icon) {
        super(context, packageName, displayName, icon);
    }

    @Override
    protected void performShare(Context context, ShareContent content) {
        // These must be set before authorize, since the listener reads them when it runs; a second
        // share started before then overwrites them.
        this.context = context;
        this.content = content;

        TwitterHelper.authorize(context, loginListener);
    }
}
