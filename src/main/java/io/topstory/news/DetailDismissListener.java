/*
 * Closes the atlas detail page when its exit animation reports that it has finished.
 */
package io.topstory.news;

import io.topstory.news.detail.AnimationFinishCallback;

class DetailDismissListener implements AnimationFinishCallback {
    final private AtlasNewsDetailPageActivity activity;

    DetailDismissListener(AtlasNewsDetailPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationFinished() {
        activity.closeDetail();
    }
}
