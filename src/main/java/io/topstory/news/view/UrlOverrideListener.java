/*
 * Returning true claims the URL, and NewsWebViewClient then skips its default loading decision.
 */
package io.topstory.news.view;

import android.webkit.WebView;

/**
 * url重载监听器
 */
public interface UrlOverrideListener {

	boolean shouldOverrideUrl(WebView view, String url);

}
