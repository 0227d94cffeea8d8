/*
 * Hosts a NewsWebView for a news detail page, with a horizontal progress bar over it. The content
 * and height listener objects receive web callbacks and call back into onPageStarted,
 * onProgressChanged and hideProgress to drive the bar. setJsApiHandler has to come before loadUrl
 * for the JavaScript interface to be registered. Once release has run, the destroyed flag makes
 * later loadUrl calls do nothing.
 */
package io.topstory.news.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.caribbean.util.Log;

import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.javascript.NewHomeJsApiHandler;

import ru.drataren.now.R;

public class NewsDetailPageContentView extends FrameLayout {
    private NewsWebView webView;
    private ProgressBar progressBar;
    private NewHomeJsApiHandler jsApiHandler;
    /**
     * Set by release and never cleared, so this view cannot load pages again.
     */
    private boolean destroyed;

    private UrlOverrideListener webViewClient = new DetailUrlInterceptor(this);
    private PageEventListener chromeClient = new DetailWebViewClient(this);

    public NewsDetailPageContentView(Context context) {
        this(context, null);
    }

    public NewsDetailPageContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsDetailPageContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_news_detail_page, this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The maximum matches the 0 to 100 scale of WebView progress values.
        progressBar.setMax(100);

        webView = (NewsWebView) findViewById(R.id.webViewDirect);
        webView.setContentListener(webViewClient);
        webView.setHeightListener(chromeClient);

        applyProgressStyle();
    }

    private void applyProgressStyle() {
        progressBar.setProgressDrawable(NightModeUtils.getDrawable(getContext(), R.drawable.progress_h));
    }

    public void setWebHandler(Handler handler) {
        webView.setHandler(handler);
    }

    public void setJsApiHandler(NewHomeJsApiHandler jsApiHandler) {
        this.jsApiHandler = jsApiHandler;
    }

    public void loadUrl(String url) {
        if (jsApiHandler != null) {
            // The interface is registered on every loadUrl call, under the name the handler
            // supplies.
            webView.addJavascriptInterface(jsApiHandler, jsApiHandler.getInterfaceName());
        }

        // Loads are skipped after release and for null or empty URLs.
        if (!destroyed && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void release() {
        // Set first, so a loadUrl arriving during or after teardown is ignored.
        destroyed = true;
        setWebHandler(null);

        // The page is blanked before the view is detached and destroyed.
        webView.loadUrl("about:blank");

        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                Log.d(NewsDetailPageContentView.class.getSimpleName(), "remove webview from parent");
                // The WebView is detached from its parent before destroy is called on it.
                parent.removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
        }
    }

    final void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);
    }

    final void onProgressChanged(WebView view, int newProgress) {
        // Progress maps straight onto the bar: 60 fills it to 60 of 100, and 100 hides it.
        progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        }
    }

    void hideProgress(int delay) {
        // Hides the bar straight away.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Builds an email send intent; recipient and cc are each wrapped in a one-element array, as
     * the EXTRA_EMAIL and EXTRA_CC extras require.
     */
    final Intent createShareIntent(Context context, String recipient, String subject, String message, String cc) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        // The message/rfc822 type marks the content as an email message, which narrows the chooser
        // to apps that handle mail.
        intent.setType("message/rfc822");
        return intent;
    }
}
