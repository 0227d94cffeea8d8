/*
 * NewsWebChromeClient and NewsWebViewClient forward page progress, title, start, finish and error
 * events to these callbacks in place of their default handling.
 */
package io.topstory.news.view;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 页面事件监听器
 */
public interface PageEventListener {

    void onWebViewReset(WebView view);

	void onProgressChanged(WebView view, int newProgress);

	void onReceivedTitle(WebView view, String title);

	void onPageFinished(WebView view, String url);

	void onPageStarted(WebView view, String url, Bitmap favicon);

	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

}
