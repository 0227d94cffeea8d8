package io.topstory.news;

import io.topstory.news.detail.AnimationFinishCallback;

class GalleryBackListener implements AnimationFinishCallback {
    final private GalleryActivity activity;

    GalleryBackListener(GalleryActivity activity) {
        this.activity = activity;
    }

    /**
     * The gallery closes only after the exit animation has finished.
     */
    @Override
    public void onAnimationFinished() {
        activity.finishWithTransition();
    }
}
