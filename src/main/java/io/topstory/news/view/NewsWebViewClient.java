/*
 * Routes WebView navigation and page callbacks for a NewsWebView. JS request URLs go to
 * JsRequestDispatcher, and other links may be claimed by contentListener. Page events go to
 * heightListener when it is set, or else to the default client.
 */
package io.topstory.news.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caribbean.javascript.JsRequestDispatcher;

class NewsWebViewClient extends WebViewClient {

	final NewsWebView webView;

	NewsWebViewClient(NewsWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Starts as true, so an empty or null URL is reported as handled and the WebView does not
		// load it.
		boolean result = true;
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("dolphin://jsreq/")) {
				// JS request URLs are dispatched with the view's handler and still return true, so
				// the WebView never navigates to them.
				JsRequestDispatcher.getInstance().dispatch(view, url, webView.handler);
			} else {
				// The listener decides first; only when it returns false is the default decision
				// used.
				result = webView.contentListener == null ? super.shouldOverrideUrlLoading(view, url)
						: (webView.contentListener.shouldOverrideUrl(view, url) || super.shouldOverrideUrlLoading(view, url));
			}
		}
		return result;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Placed before the listener check so the dispatcher hears of every finished page.
		JsRequestDispatcher.getInstance().onPageUpdated(view);
		if (webView.heightListener != null) {
			webView.heightListener.onPageFinished(view, url);
		} else {
			super.onPageFinished(view, url);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (webView.heightListener != null) {
			webView.heightListener.onPageStarted(view, url, favicon);
		} else {
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (webView.heightListener != null) {
			webView.heightListener.onReceivedError(view, errorCode, description, failingUrl);
		} else {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
