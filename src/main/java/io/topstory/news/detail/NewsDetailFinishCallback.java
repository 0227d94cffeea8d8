/*
 * Finishes the detail activity with its result once an exit animation reports that it has ended.
 */
package io.topstory.news.detail;

class NewsDetailFinishCallback implements AnimationFinishCallback {

    final NewsDetailActivity activity;

    NewsDetailFinishCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationFinished() {
        activity.finishWithResult();
    }
}
