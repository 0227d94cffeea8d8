/*
 * Moves a web video into a landscape full screen container and back for the video activity, and
 * supplies its loading view. onShowCustomView and onHideCustomView share the activity's
 * fullscreenView, fullscreenContainer and customViewCallback fields: show fills them and makes the
 * container the content view, and hide empties them and restores the back button as content. A
 * non-null fullscreenView marks full screen as active.
 */
package io.topstory.news;

import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import io.topstory.news.util.NewsUtil;
import io.topstory.news.util.TrackHelper;

/**
 * Callbacks for video play page.
 *
 */
class FullScreenChromeClient extends WebChromeClient {

    final VideoActivity activity;

    FullScreenChromeClient(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // The declined request is told right away that its view is hidden, and the current full
        // screen state is left as it is.
        if (activity.fullscreenView != null) {
            // Ignore allow one full screen view at one time
            callback.onCustomViewHidden();
        } else {
            activity.backButton.setVisibility(View.GONE);
            // The container must exist before the view is added to it and before it becomes the
            // content view.
            ensureFullScreenContainer();
            addCustomView(view);
            activity.customViewCallback = callback;
            activity.setContentView(activity.fullscreenContainer);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            NewsUtil.setFullscreen(activity);
            TrackHelper.trackVideo("full_screen", null);
        }
    }

    private void ensureFullScreenContainer() {
        // The container is built once and reused; later calls only make it visible again.
        if (activity.fullscreenContainer == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activity.fullscreenContainer = new FrameLayout(activity);
            activity.fullscreenContainer.setLayoutParams(params);
            activity.fullscreenContainer.setBackgroundResource(ru.drataren.now.R.color.full_screen_container);
        }
        activity.fullscreenContainer.setVisibility(View.VISIBLE);
    }

    private void addCustomView(View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.fullscreenContainer.addView(view);
        activity.fullscreenView = view;
    }

    @Override
    public void onHideCustomView() {
        // Returns early when nothing is shown, so a repeated hide call does nothing.
        if (activity.fullscreenView == null) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.fullscreenView.setVisibility(View.GONE);
        activity.fullscreenContainer.removeView(activity.fullscreenView);
        activity.fullscreenView = null;
        activity.fullscreenContainer.setVisibility(View.GONE);
        // The stored callback is told the view is gone only after the view has been detached from
        // the container.
        activity.customViewCallback.onCustomViewHidden();
        activity.backButton.setVisibility(View.VISIBLE);
        activity.setContentView(activity.backButton);
        NewsUtil.clearFullscreen(activity);
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The loading view is inflated once into the titleBar field and the same view is returned
        // afterwards.
        if ( activity.titleBar == null) {
            LayoutInflater buildingDataInflater =  LayoutInflater.from(activity);
             activity.titleBar = buildingDataInflater.inflate(ru.drataren.now.R.layout.video_loading_progress, null);
        }

        return  activity.titleBar;
    }
}
