/*
 * Facebook share target that waits until login finishes before sharing. performShare stores the
 * activity and content in package-visible fields and then starts authorization.
 * FacebookLoginListener reads those fields when login succeeds.
 */
package io.topstory.news.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import io.topstory.news.account.FacebookHelper;
import io.topstory.news.account.FacebookLoginCallback;

public class FacebookPlatform extends SharePlatform {
    private FacebookLoginCallback accountListener = new FacebookLoginListener(this);
    ShareContent shareContent;
    Activity activity;

    protected FacebookPlatform(Context context, String uniqueName, String displayName, Drawable icon) {
        super(context, uniqueName, displayName, icon);
    }

    @Override
    protected void performShare(Context context, ShareContent content) {
        // FacebookHelper.share later receives this field as an Activity, so any other Context type
        // is rejected before any state is stored.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context should be Activity");
        }
        activity = (Activity) context;
        shareContent = content;
        FacebookHelper.authorize(context, accountListener);
    }
}
