/*
 * Runs on the UI thread to react to a player error code reported by the video bridge: codes 101
 * and 150 switch the page from the player to the video's image URL and request an offline copy,
 * and any other code shows a network-unavailable toast.
 */
package io.topstory.news;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.caribbean.util.ToastHelper;

import io.topstory.news.util.TrackHelper;

import ru.drataren.now.R;

/**
 * Error handler task callback for video play page.
 *
 */
class VideoErrorTask implements Runnable {

    final VideoJsBridge bridge;
    final int errorCode;

    VideoErrorTask(VideoJsBridge bridge, int errorCode) {
        this.bridge = bridge;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (errorCode == 101 || errorCode == 150) {
            // SME video
            // Hide the full screen video view
            bridge.activity.chromeClient.onHideCustomView();
            // The switch needs both an image URL and a web view; without them only the full screen
            // view is hidden.
            if (!TextUtils.isEmpty(bridge.activity.videoImageUrl) && bridge.activity.webView != null) {
                bridge.activity.webView.loadUrl("javascript:stopVideo()");
                bridge.activity.findViewById(R.id.player).setVisibility(View.GONE);
                bridge.activity.findViewById(R.id.bottomContainer).setVisibility(View.GONE);
                bridge.activity.headerBar.setVisibility(View.VISIBLE);
                // The player container is stretched to full height so the loaded image page fills
                // it.
                bridge.activity.playerContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                bridge.activity.webView.loadUrl(bridge.activity.videoImageUrl);
                bridge.requestOfflineVideo();
                TrackHelper.trackScreen("Youtube");
            }
        } else {
            ToastHelper.showToast(bridge.activity, R.string.network_status_unavailable);
        }
    }
}
