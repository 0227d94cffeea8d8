/*
 * Page event handler for the detail WebView that applies night-mode styling once per page and
 * forwards progress and errors to the detail web view. After a page finishes, it requests extra
 * news when the view is not loading.
 */
package io.topstory.news.detail.view;

import android.graphics.Bitmap;
import android.webkit.WebView;

import io.topstory.news.data.NewsRequestWrapper;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.log.PerfTracer;
import io.topstory.news.view.PageEventListener;

class WebPageClient implements PageEventListener {

    private final NewsDetailWebView webView;
    /**
     * whether the style has already been applied to the current page
     */
    private boolean loadFlag;

    WebPageClient(NewsDetailWebView webView) {
        this.webView = webView;
        this.loadFlag = false;
    }

    private void notifyPageFinished(WebView view) {
        // Whichever of progress 100, page finished or title received comes first applies the
        // style; later calls see loadFlag set and skip it.
        if (!loadFlag) {
            loadFlag = true;
            NightModeUtils.applyNightModeStyle(view);
        }
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Applies the style if it is still pending, then clears the flag so the page now starting
        // gets styled once more.
        notifyPageFinished(view);
        loadFlag = false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            notifyPageFinished(view);
        }
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Progress -1 signals an error, while page finished and reset both report 1.
        webView.onProgressChanged(-1);
    }

    public void onPageFinished(WebView view, String url) {
        PerfTracer.mark("finish load page");
        webView.onProgressChanged(1);
        notifyPageFinished(view);

        webView.onPageLoaded();
        if (!webView.isLoading) {
            NewsRequestWrapper.getInstance().requestWeiboNews(
                    webView.newsId, webView.fromNewsId, webView.getRequestType(), true, new LogErrorCallback(this));
        }
    }

    public void onReceivedTitle(WebView view, String title) {
        notifyPageFinished(view);
        webView.hideLoadingBar();
    }

    public void onWebViewReset(WebView view) {
        webView.onProgressChanged(1);
    }
}
