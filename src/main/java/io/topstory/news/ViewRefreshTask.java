/*
 * A Runnable that raises an image view above its siblings and requests a redraw, so the new order
 * is drawn.
 */
package io.topstory.news;

import android.widget.ImageView;

class ViewRefreshTask implements Runnable {

    final VideoActivity activity;
    final ImageView view;

    ViewRefreshTask(VideoActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        view.bringToFront();
        view.invalidate();
    }
}
