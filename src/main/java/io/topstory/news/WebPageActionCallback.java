/*
 * Calls finishAndSave on the detail activity once its exit animation reports that it has finished.
 */
package io.topstory.news;

import io.topstory.news.detail.AnimationFinishCallback;

/**
 * Callbacks for news detail page action.
 *
 */
class WebPageActionCallback implements AnimationFinishCallback {

    final WebPageActivity activity;

    WebPageActionCallback(WebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationFinished() {
        activity.finishAndSave();
    }
}
