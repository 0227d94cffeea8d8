/*
 * URL override listener for the detail web view that logs each URL and returns true for every one,
 * so it reports all navigations as handled.
 */
package io.topstory.news.detail.view;

import android.webkit.WebView;

import com.caribbean.util.Log;

import io.topstory.news.view.UrlOverrideListener;

class UrlInterceptor implements UrlOverrideListener {

    private final NewsDetailWebView webView;

    UrlInterceptor(NewsDetailWebView webView) {
        this.webView = webView;
    }

    public boolean shouldOverrideUrl(WebView view, String url) {
        boolean flag = true;
        Log.d("NewsDetailWebView", "onInterceptUrl url=%s", url);
        return flag;
    }
}
