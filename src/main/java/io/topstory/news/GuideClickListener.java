package io.topstory.news;

import android.view.View;

/**
 * The start button on the last guide page leaves the guide for the main screen.
 */
class GuideClickListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToMain();
    }
}
