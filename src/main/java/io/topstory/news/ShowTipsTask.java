/*
 * Shows the no-wifi dialog on behalf of the video bridge, storing it on the activity and sending
 * its button clicks back to the bridge's onClick; nothing happens if the activity is finishing.
 */
package io.topstory.news;

import io.topstory.news.util.TrackHelper;
import io.topstory.news.view.NoWifiDialog;

/**
 * Show tips callback for video play page
 *
 */
class ShowTipsTask implements Runnable {

    final VideoJsBridge bridge;

    ShowTipsTask(VideoJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        if (!bridge.activity.isFinishing()) {
            bridge.activity.dialog = new NoWifiDialog(bridge.context);
            bridge.activity.dialog.setOnButtonClickListener(bridge);
            bridge.activity.dialog.show();
            TrackHelper.trackVideo("no_wifi_notice", "show");
        }
    }
}
