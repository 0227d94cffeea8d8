/*
 * Runs when a video page fails to load in time: it tracks a timeout failure, shows a
 * network-unavailable toast and finishes the activity.
 */
package io.topstory.news;

import com.caribbean.util.ToastHelper;

import io.topstory.news.util.TrackHelper;

/**
 * Page load timeout callback for video play page.
 */
class VideoTimeoutTask implements Runnable {

    final VideoActivity activity;

    VideoTimeoutTask(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TrackHelper.trackVideo("loading_failed", "timeout");
        ToastHelper.showToast(activity, ru.drataren.now.R.string.network_status_unavailable);
        activity.finish();
    }
}
