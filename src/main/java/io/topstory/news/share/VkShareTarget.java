/*
 * Shares to VK by logging in first. performShare requires an ActionBarActivity context, stores it
 * and the content, then starts the VK login. The VkAuthListener, created with this target, shares
 * the stored values once login succeeds.
 */
package io.topstory.news.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBarActivity;

import io.topstory.news.account.VkHelper;
import io.topstory.news.account.VkLoginCallback;

public class VkShareTarget extends SharePlatform {
    ActionBarActivity activity;

    ShareContent content;

    private VkLoginCallback loginListener = new VkAuthListener(this);

    protected VkShareTarget(Context context, String packageName, String displayName, Drawable icon) {
        super(context, packageName, displayName, icon);
    }

    @Override
    protected void performShare(Context context, ShareContent content) {
        // Any other context, including an application context, makes this throw
        // IllegalArgumentException before anything is stored.
        if (! (context instanceof ActionBarActivity)) {
            throw new IllegalArgumentException("context should be ActionBarActivity");
        }

        // Both fields are stored before login starts, because the listener reads them on success;
        // a later call replaces them.
        this.activity = (ActionBarActivity)context;
        this.content = content;

        VkHelper.login(activity, loginListener);
    }
}
