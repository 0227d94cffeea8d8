/*
 * Runnable that pushes fetched article HTML into the detail web view: it notifies the load
 * listener with the detail, records a content-view event, loads the HTML and then makes the
 * WebView visible.
 */
package io.topstory.news.detail.view;

import android.text.TextUtils;
import android.util.Xml;
import android.view.View;

import com.caribbean.util.Log;

import io.topstory.news.data.NewsDetail;
import io.topstory.news.util.ContentEventTracker;

class LoadHtmlRunnable implements Runnable {

    private final NewsDetailWebView webView;
    private final String html;
    private final NewsDetail detail;

    LoadHtmlRunnable(NewsDetailWebView webView, String html, NewsDetail detail) {
        this.webView = webView;
        this.html = html;
        this.detail = detail;
    }

    public void run() {
        // Does nothing once the view is destroyed or when html is null or empty, so no event is
        // tracked and no listener is told about a blank page.
        if (!webView.destroyed && !TextUtils.isEmpty(html)) {
            if (webView.loadListener != null) {
                webView.loadListener.onDataLoaded(detail);
            }
            ContentEventTracker.trackContentView(webView.news.getNewsId(), webView.getRequestType(), webView.news.getAuthor());
            Log.d("NewsDetailWebView", "html data %s", html);
            webView.webView.loadDataWithBaseURL(null, html, "text/html", Xml.Encoding.UTF_8.toString(), null);
            webView.webView.setVisibility(View.VISIBLE);
        }
    }
}
