/*
 * Runnable that loads an HTML string into the detail web view's inner WebView with no base URL,
 * typed text/html in UTF-8.
 */
package io.topstory.news.detail.view;

import android.util.Xml;

class LoadDataRunnable implements Runnable {

    private final NewsDetailWebView webView;
    private final String html;

    LoadDataRunnable(NewsDetailWebView webView, String html) {
        this.webView = webView;
        this.html = html;
    }

    public void run() {
        webView.webView.loadDataWithBaseURL(null, html, "text/html", Xml.Encoding.UTF_8.toString(), null);
    }
}
