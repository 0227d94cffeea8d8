/*
 * Runnable that switches the detail web view to its failed state: the loading bar is removed from
 * layout, and the reload button is shown and made clickable.
 */
package io.topstory.news.detail.view;

import android.view.View;

import com.caribbean.util.Log;

class ShowLoadFailedRunnable implements Runnable {

    private final NewsDetailWebView webView;

    ShowLoadFailedRunnable(NewsDetailWebView webView) {
        this.webView = webView;
    }

    public void run() {
        Log.d("NewsDetailWebView", "showLoadFailedView");
        webView.loadingBar.setVisibility(View.GONE);
        webView.reloadButton.setVisibility(View.VISIBLE);
        webView.reloadButton.setClickable(true);
    }
}
