/*
 * Share listener that records a share of the current news once per activity: the favorited flag
 * turns the first onShared call into a ShareHelper record and makes later calls do nothing.
 */
package io.topstory.news;

import io.topstory.news.share.ShareHelper;
import io.topstory.news.share.ShareListener;

/**
 * Shared callback for video play page.
 *
 */
class VideoReadyCallback implements ShareListener {

    final VideoActivity activity;

    VideoReadyCallback(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShared(String target) {
        if (!activity.favorited) {
            activity.favorited = true;
            ShareHelper.recordShare(activity, activity.news.getNewsId());
        }
    }
}
