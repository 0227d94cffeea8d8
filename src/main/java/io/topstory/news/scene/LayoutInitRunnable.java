/*
 * Derives the windbell's geometry once layout has measured it and parks the panel collapsed. With
 * a 900px container and a 300px bell, hiddenMargin is -900, hiddenOffset is -100 and both tap
 * thresholds are 5.0.
 */
package io.topstory.news.scene;

import android.widget.FrameLayout;

class LayoutInitRunnable implements Runnable {
    final WindbellView view;

    LayoutInitRunnable(WindbellView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.hiddenOffset = -view.bellBody.getHeight() / 3;
        view.hiddenMargin = -view.bellContainer.getHeight();
        view.layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        view.layoutParams.topMargin = view.hiddenMargin;
        view.moveThreshold = -view.hiddenMargin / 180.0f;
        view.overscrollThreshold = -view.hiddenOffset / 20.0f;
        view.requestLayout();
    }
}
