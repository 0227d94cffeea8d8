/*
 * One-shot layout listener that gives the detail web view at least the height from its top edge to
 * the bottom of the screen.
 */
package io.topstory.news.detail.view;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.caribbean.util.DisplayManager;
import com.caribbean.util.ToastHelper;

class ContentHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final NewsDetailView detailView;

    ContentHeightListener(NewsDetailView detailView) {
        this.detailView = detailView;
    }

    public void onGlobalLayout() {
        // Unregistering first makes this run only once, because setting layout params below starts
        // another layout pass.
        ToastHelper.removeGlobalLayoutListener(detailView.webView, this);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailView.webView.getLayoutParams();
        int[] location = new int[2];
        detailView.webView.getLocationOnScreen(location);
        // Example: a screen height of 1920 and a web view top at 400 give 1520, while a current
        // height of 2000 stays 2000.
        params.height = Math.max(DisplayManager.screenHeightPixel(detailView.getContext()) - location[1], params.height);
        detailView.webView.setLayoutParams(params);
    }
}
