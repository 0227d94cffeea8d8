/*
 * Reacts to a text zoom change by passing the activity's window decor view, the root of its whole
 * view tree, to NewsUtil.recycleView.
 */
package io.topstory.news;

import android.view.View;

import io.topstory.news.util.NewsUtil;

class SystemUiInitListener implements TextZoomListener {
    final private BaseActionBarActivity activity;

    SystemUiInitListener(BaseActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextZoomChanged() {
        final View root = activity.getWindow().getDecorView();
        NewsUtil.recycleView(root);
    }
}
