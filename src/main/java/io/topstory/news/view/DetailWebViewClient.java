/*
 * Relays page events from the detail web view to the content view and applies the night-mode style
 * to the page once per load. The first of these triggers the style: progress reaching 100, the
 * page finishing or a title arriving. onPageStarted also applies the style if it was not yet
 * applied for the previous load, then re-arms the flag for the new load. Errors hide progress with
 * -1 and a finished page with 1.
 */
package io.topstory.news.view;

import android.graphics.Bitmap;
import android.webkit.WebView;

import io.topstory.news.log.PerfTracer;
import io.topstory.news.helpers.NightModeUtils;

class DetailWebViewClient implements PageEventListener {
    final NewsDetailPageContentView view;
    /**
     * True once the night style has been applied for the current load; onPageStarted is the only
     * method that resets it.
     */
    private boolean pageLoadHandled;

    DetailWebViewClient(NewsDetailPageContentView view) {
        this.view = view;
        pageLoadHandled = false;
    }

    private void markFinishedOnce(WebView webView) {
        if (!pageLoadHandled) {
            pageLoadHandled = true;
            NightModeUtils.applyNightModeStyle(webView);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        view.onPageStarted(webView, url, favicon);
        markFinishedOnce(webView);
        // Cleared after the call above so the new page gets its own single styling pass.
        pageLoadHandled = false;
    }

    @Override
    public void onWebViewReset(WebView webView) {

    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        view.onProgressChanged(webView, progress);
        if (progress == 100) {
            markFinishedOnce(webView);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.view.hideProgress(-1);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        PerfTracer.traceEnd("finish load page");
        view.hideProgress(1);
        markFinishedOnce(webView);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        markFinishedOnce(webView);
    }
}
