package io.topstory.news;

import io.topstory.news.scene.SceneHelper;
import io.topstory.news.scene.WindbellListener;
import io.topstory.news.util.TrackHelper;

/**
 * Reports the MainActivity's wind-bell panel: while it is open the scene list is on screen instead
 * of the news list, so reading time goes to the scene page.
 */
class MainSceneListener implements WindbellListener {
    /**
     * The enclosing MainActivity
     */
    final MainActivity activity;
    /**
     * The panel reports after every slide, also when it snaps back to where it was; only a change
     * moves the tracking.
     */
    private boolean panelOpen;

    MainSceneListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The bell was pulled past its rest position while the panel was open: the scene list moves on
     * by one page.
     */
    @Override
    public void onShow() {
        activity.sceneContent.scrollToNextPage();
    }

    @Override
    public void onVisibilityChange(boolean isOn) {
        if (isOn == panelOpen) {
            return;
        }
        panelOpen = isOn;
        if (isOn) {
            // The panel opens on the scene of the current time of day.
            activity.sceneContent.scrollToPosition(SceneHelper.currentPeriod());
            activity.newsFragment.onPauseTracking();
            TrackHelper.trackScreen("SceneNewsList");
        } else {
            activity.newsFragment.onResumeTracking();
        }
    }
}
