package io.topstory.news;

import io.topstory.news.database.NewsDbManager;
import io.topstory.news.share.ShareHelper;
import io.topstory.news.share.ShareListener;
import io.topstory.news.util.TrackHelper;

class GalleryShareListener implements ShareListener {
    final GalleryActivity activity;

    GalleryShareListener(GalleryActivity activity) {
        this.activity = activity;
    }

    /**
     * A gallery opened with image URLs alone has no news, so there is no share to record.
     */
    @Override
    public void onShared(String shareType) {
        if (activity.news != null) {
            boolean shared = NewsDbManager.getInstance().isShared(activity, activity.news.getNewsId()) == 1;
            if (!shared) {
                ShareHelper.recordShare(activity, activity.news.getNewsId());
            }
        }
        TrackHelper.trackDetail("picture_share", shareType);
    }
}
