package io.topstory.news;

import android.view.View;
import android.view.animation.Animation;

/**
 * visible is the panel's state when the photo was tapped. A tap hides the panel as INVISIBLE; GONE
 * stays for pages that have no text to show, so a tap there does not bring up an empty panel.
 */
class PanelToggleListener implements Animation.AnimationListener {
    final AtlasNewsDetailPageActivity activity;
    final boolean visible;

    PanelToggleListener(AtlasNewsDetailPageActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (!visible && activity.infoPanel.getVisibility() == View.INVISIBLE) {
            activity.infoPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (visible) {
            activity.infoPanel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
