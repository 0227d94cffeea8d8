/*
 * Object exposed to the video page's JavaScript. Its annotated methods are called off the main
 * thread, so UI work is posted as VideoErrorTask or ShowTipsTask. It also acts as the click
 * listener for the no-wifi dialog and sends the offline video request for the activity's news id.
 */
package io.topstory.news;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.caribbean.util.ToastHelper;

import io.topstory.news.offline.OfflineVideoRequest;
import io.topstory.news.util.TrackHelper;

import ru.drataren.now.R;

/**
 * JS interface of the video play page.
 *
 */
public class VideoJsBridge implements View.OnClickListener {

    final VideoActivity activity;

    Context context;

    public VideoJsBridge(VideoActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @JavascriptInterface
    public void showError(int errorCode) {
        ToastHelper.runOnUiThread(new VideoErrorTask(this, errorCode));
        // Tracking happens right away, while the UI reaction runs later on the main thread.
        TrackHelper.trackVideo("loading_failed", getErrorMessage(errorCode));
    }

    final void requestOfflineVideo() {
        OfflineVideoRequest.getInstance().requestOfflineVideo(activity.newsId, new VideoOfflineCallback(this));
    }

    private String getErrorMessage(int errorCode) {
        String error = "unknown";
        // Example: 100 maps to "not found video", and any code not listed, such as 3, stays
        // "unknown".
        if (errorCode == 2) {
            error = "invalid params";
        } else if (errorCode == 100) {
            error = "not found video";
        } else if (errorCode == 101 || errorCode == 150) {
            // SME video
            error = "SME video";
        }

        return error;
    }

    @JavascriptInterface
    public void showTips() {
        ToastHelper.runOnUiThread(new ShowTipsTask(this));
    }

    @JavascriptInterface
    public void onPlayerAPIReady() {
        // Once the player reports ready, the activity's page-load timeout task is removed from the
        // shared handler so it no longer fires.
        ToastHelper.getHandler().removeCallbacks(activity.pageLoadTimeoutTask);
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed for either button before the choice is acted on; only the play
        // button starts playback.
        ToastHelper.dismissDialog(activity.dialog);
        int id = view.getId();
        if (R.id.playBtn == id) {
            activity.webView.loadUrl("javascript:playVideo()");
            TrackHelper.trackVideo("no_wifi_notice", "ok");
        } else if (R.id.cancelBtn == id) {
            TrackHelper.trackVideo("no_wifi_notice", "cancel");
        }
    }
}
