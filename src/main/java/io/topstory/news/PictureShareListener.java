/*
 * After a picture share in the atlas detail page, records the share for the current news id unless
 * the database already marks it as shared (isShared returning 1). It then logs a picture_share
 * event with the share type.
 */
package io.topstory.news;

import io.topstory.news.database.NewsDbManager;
import io.topstory.news.share.ShareHelper;
import io.topstory.news.share.ShareListener;
import io.topstory.news.util.TrackHelper;

class PictureShareListener implements ShareListener {
    final AtlasNewsDetailPageActivity activity;
    
    PictureShareListener(AtlasNewsDetailPageActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onShared(String shareType) {
        boolean shared = NewsDbManager.getInstance().isShared(activity, activity.news.getNewsId()) == 1;
        if (!shared) {
            ShareHelper.recordShare(activity, activity.news.getNewsId());
        }
        TrackHelper.trackDetail("picture_share", shareType);
    }
}
