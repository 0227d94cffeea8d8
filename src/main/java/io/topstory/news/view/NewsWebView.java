/*
 * A WebView that configures itself at construction: JavaScript, DOM storage, database and app
 * caches, file access, two JavaScript API handlers registered with the shared JsApiManager, and
 * its own page and chrome clients. After a redraw request, once the page content height reaches 50
 * dp, it calls the height listener with itself; size changes call the size listener. The listener
 * and handler fields are package-visible, and both clients are built with a reference to this
 * view.
 */
package io.topstory.news.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caribbean.javascript.JsApiManager;
import com.caribbean.util.DisplayManager;

import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.javascript.DolphinJsApiHandler;
import io.topstory.news.javascript.NewHomeJsApiHandler;

import ru.drataren.now.R;

/**
 * 带页面高度监听的WebView
 */
public class NewsWebView extends WebView {
    private static final int MIN_CONTENT_HEIGHT = DisplayManager.dipToPixel(50);
    PageEventListener heightListener;
    UrlOverrideListener contentListener;
    private ActionCallback sizeListener;
    /**
     * Field initializers run right after super(), so both clients exist before initSettings
     * installs them.
     */
    private WebViewClient pageViewClient = new NewsWebViewClient(this);
    private WebChromeClient pageChromeClient = new NewsWebChromeClient(this);
    Handler handler;

    public NewsWebView(Context context) {
        this(context, null);
    }

    public NewsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public void setContentListener(UrlOverrideListener listener) {
        this.contentListener = listener;
    }

    public void setHeightListener(PageEventListener listener) {
        this.heightListener = listener;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        // Goes through setJsEnabled, which swallows any exception thrown while getting or updating
        // the settings.
        setJsEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);

        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(false);

        // The handlers get the application context rather than this view's context. Each new
        // instance registers another pair with the single JsApiManager instance.
        registerJsApis(getContext().getApplicationContext());
        setWebViewClient(pageViewClient);
        setWebChromeClient(pageChromeClient);
        setBackgroundColor(NightModeUtils.getColor(getContext(), R.color.caribbean_item_background));
    }

    private void registerJsApis(Context context) {
        JsApiManager backEndBridge = JsApiManager.getInstance();
        backEndBridge.registerHandler(new DolphinJsApiHandler(context));
        backEndBridge.registerHandler(new NewHomeJsApiHandler(context));
    }


    /**
     * enable or disable JavaScript, ignoring any failure
     */
    private void setJsEnabled(boolean enable) {
        try {
            final WebSettings settings = getSettings();
            settings.setJavaScriptEnabled(enable);
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // This fires on every invalidate once the content is tall enough, not only the first time,
        // so the listener may be called many times per page.
        if (getContentHeight() >= MIN_CONTENT_HEIGHT) {
            if (heightListener != null) {
                heightListener.onWebViewReset(this);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        // Runs after the superclass so the listener sees the new size already applied.
        super.onSizeChanged(w, h, ow, oh);
        if (sizeListener != null) {
            sizeListener.onAction();
        }
    }
}
