/*
 * Forwards progress and title callbacks to the owning NewsWebView's heightListener when one is
 * set, and otherwise falls back to the default WebChromeClient handling.
 */
package io.topstory.news.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.caribbean.javascript.JsRequestDispatcher;

class NewsWebChromeClient extends WebChromeClient {

	final NewsWebView webView;

	NewsWebChromeClient(NewsWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (webView.heightListener != null) {
			webView.heightListener.onProgressChanged(view, newProgress);
		} else {
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// The JS dispatcher hears of every title change, whether or not a listener is set.
		JsRequestDispatcher.getInstance().onPageUpdated(view);
		if (webView.heightListener != null) {
			webView.heightListener.onReceivedTitle(view, title);
		} else {
			super.onReceivedTitle(view, title);
		}
	}
}
