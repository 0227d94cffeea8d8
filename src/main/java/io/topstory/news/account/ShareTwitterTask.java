/*
 * Runnable that posts a share to Twitter as one status made of the share text, a space and the
 * share URL. The source image is attached when it can be opened, and the outcome is shown through
 * a success or failure string resource.
 */
package io.topstory.news.account;

import android.content.Context;

import com.caribbean.util.Log;

import java.io.InputStream;

import io.topstory.news.resources.ResourceIds;
import io.topstory.news.share.ShareContent;

import twitter4j.StatusUpdate;

final class ShareTwitterTask implements Runnable {

    final ShareContent shareInfo;
    final Context context;

    ShareTwitterTask(ShareContent shareInfo, Context context) {
        this.shareInfo = shareInfo;
        this.context = context;
    }

    @Override
    public void run() {
        StatusUpdate st = new StatusUpdate(shareInfo.getText() + " " + shareInfo.getUrl());
        InputStream input2 = TwitterHelper.openStream(shareInfo.getSource());
        // A null stream means no image, and the status goes out as text only.
        if (input2 != null) {
            st.setMedia("image", input2);
        }
        try {
            TwitterHelper.twitter.updateStatus(st);
            Log.d("TwitterHelper", "shareTwitter success");
            TwitterHelper.runAsync(context, ResourceIds.string.prompt_sharing_post_twitter_success);
        } catch (Exception e) {
            Log.d("TwitterHelper", "shareTwitter failed with Exception:%s", e.getMessage());
            TwitterHelper.runAsync(context, ResourceIds.string.prompt_sharing_post_twitter_failed);
        }
    }

}
