/*
 * Share listener that records the first share of the current article and refreshes the favorite
 * count on the view's thread, and sends a tracking event for every share once a title is set.
 */
package io.topstory.news.detail.view;

import io.topstory.news.database.NewsDbManager;
import io.topstory.news.share.ShareHelper;
import io.topstory.news.share.ShareListener;
import io.topstory.news.util.TrackHelper;

public class ReadRecordListener implements ShareListener {

    final NewsDetailView detailView;
    private String title;

    public ReadRecordListener(NewsDetailView detailView) {
        this.detailView = detailView;
    }

    public void onShared(String shareType) {
        // A value of 1 from isShared means the share is already recorded; any other value records
        // it and posts the refresh, so repeat shares record nothing new.
        boolean flag = NewsDbManager.getInstance().isShared(detailView.getContext(), detailView.news.getNewsId()) == 1;
        if (!flag) {
            ShareHelper.recordShare(detailView.getContext(), detailView.news.getNewsId());
            detailView.post(new ViewRefreshRunnable(this));
        }
        if (title != null) {
            TrackHelper.trackDetail(title, shareType);
        }
    }

    public ShareListener setTitle(String title) {
        this.title = title;
        return this;
    }
}
