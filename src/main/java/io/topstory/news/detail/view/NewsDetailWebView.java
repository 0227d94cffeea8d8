/*
 * Hosts the article web page inside a frame with a loading bar and a reload button. loadPageUrl
 * first tries to build the page locally from the bound News through DetailHtmlBuilder. Only when
 * that yields no HTML does it request the article through NewsRequestWrapper. Progress signals are
 * turned into calls on the DetailEventListener: -1 marks an error and 1 marks content ready.
 * Sharing is routed through the ReadRecordListener. The embedded JavaScript handler lets the page
 * open the gallery over imageUrls and share to platforms. Detaching from the window destroys the
 * inner web view and sets destroyed, which stops later network loads and content updates.
 */
package io.topstory.news.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caribbean.util.Log;
import com.caribbean.util.ToastHelper;

import io.topstory.news.data.News;
import io.topstory.news.data.NewsDetail;
import io.topstory.news.data.NewsRequestWrapper;
import io.topstory.news.data.NewsTab;
import io.topstory.news.data.RequestType;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.javascript.NewHomeJsApiHandler;
import io.topstory.news.log.PerfTracer;
import io.topstory.news.share.ShareHelper;
import io.topstory.news.share.SharePlatform;
import io.topstory.news.util.DetailHtmlBuilder;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.util.TrackHelper;
import io.topstory.news.view.NewsWebView;
import io.topstory.news.view.PageEventListener;
import io.topstory.news.view.UrlOverrideListener;

import java.util.ArrayList;

import ru.drataren.now.R;

/**
 * This is used as 详情页 webview 部分
 */
public class NewsDetailWebView extends FrameLayout implements View.OnClickListener {

    ProgressBar loadingBar;
    NewsWebView webView;
    TextView reloadButton;

    ReadRecordListener pageListener;
    DetailEventListener loadListener;

    News news;
    /**
     * Both ids start at -1 until bindNews supplies them.
     */
    long newsId = -1;
    long fromNewsId = -1;
    ArrayList<String> imageUrls;

    private boolean hasReportedProgress;
    private String url;
    private int requestedType;
    boolean isLoading;
    boolean destroyed;


    public NewsDetailWebView(Context context) {
        this(context, null);
    }

    public NewsDetailWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsDetailWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.news_detail_web_view, this);

        loadingBar = (ProgressBar) findViewById(R.id.news_detail_loading_view);
        reloadButton = (TextView) findViewById(R.id.detail_reload_button);
        reloadButton.setOnClickListener(this);

        webView = (NewsWebView) findViewById(R.id.news_detail_web_view);
        webView.addJavascriptInterface(jsApiHandler, jsApiHandler.getInterfaceName());
        webView.setContentListener(webPageListener);
        webView.setHeightListener(webEventListener);

        // Keep the web view from getting focus from touch events.
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        // Hidden until a load makes it visible.
        webView.setVisibility(View.GONE);
        hasReportedProgress = false;
        applyTheme();
    }

    public void setLoadListener(DetailEventListener listener) {
        loadListener = listener;
    }

    public void setPageListener(ReadRecordListener pageListener) {
        this.pageListener = pageListener;
    }

    public void loadPageUrl(String url, int requestType) {

        PerfTracer.finish("finish trigger load page");
        PerfTracer.start("start load page");
        // The url and type are kept so the reload button can repeat the same request.
        this.url = url;
        this.requestedType = requestType;
        loadArticle(url);
        showLoadingView();
    }

    public void bindNews(News news, long fromNewsId) {
        this.news = news;
        this.newsId = news.getNewsId();
        this.fromNewsId = fromNewsId;
    }

    private void loadArticle(String url) {

        if (loadListener != null) {
            // The listener is notified before any load attempt, whether the content ends up local
            // or remote.
            loadListener.onLoadingFinished();
        }

        // Local content is tried first and is not subject to the destroyed check below.
        if (tryLoadLocalContent(news)) {
            return;
        }

        if (destroyed) {
            return;
        }

        PerfTracer.startRequest();
        isLoading = true;
        // Sets isLoading before the request, and the response is handled by WebDataCallback.
        NewsRequestWrapper.getInstance().requestWeiboNews(newsId, fromNewsId, getRequestType(), false, new WebDataCallback(this));
    }

    final int getRequestType() {
        // An explicit positive type wins. Otherwise the news tab's feature is used, and INVALID
        // covers a missing news or tab.
        if (requestedType > 0) {
            return requestedType;
        }
        if (news == null) {
            return RequestType.INVALID.getCode();
        }
        NewsTab type = news.getTabType();
        return type == null ? RequestType.INVALID.getCode() : type.feature;
    }

    boolean tryLoadLocalContent(News news) {
        NewsDetail newsDetail = DetailHtmlBuilder.parseNewsDetail(news);
        // Filled by buildDetailHtml(); openGallery() shows this list.
        imageUrls = new ArrayList<String>();
        String html = DetailHtmlBuilder.buildDetailHtml(getContext(), newsDetail, imageUrls);
        // Empty HTML means the bound news has no usable body, so loadArticle goes on to the
        // network request.
        if (TextUtils.isEmpty(html)) {
            return false;
        }
        ToastHelper.post(new LoadHtmlRunnable(this, html, newsDetail));
        return true;
    }

    /**
     * Rebuilds the page from the bound news with only the body replaced, and the image list with
     * the new body's pictures.
     */
    public void updateContent(String content) {
        NewsDetail newsDetail = DetailHtmlBuilder.parseNewsDetail(news);
        newsDetail.setContent(content);

        // imageUrls is replaced before the destroyed check, so the gallery list follows the new
        // body even when no page load is posted.
        imageUrls = new ArrayList<String>();
        String html = DetailHtmlBuilder.buildDetailHtml(getContext(), newsDetail, imageUrls);
        if (destroyed || TextUtils.isEmpty(html)) {
            return;
        }
        ToastHelper.post(new LoadDataRunnable(this, html));
    }

    NewHomeJsApiHandler jsApiHandler = new NewHomeJsApiHandler(getContext()) {
        @Override
        public void onSharePlatform(String shareName) {
            SharePlatform platform = ShareHelper.createPlatform(getContext(), shareName);
            if (platform == null) {
                ToastHelper.show(Toast.makeText(getContext(), R.string.share_app_not_installed, Toast.LENGTH_SHORT));
                return;
            }
            // Requires setPageListener to have been called; setTitle(null) supplies the listener
            // passed to the platform.
            platform.setListener(pageListener.setTitle(null));
            platform.share(getContext(), ShareHelper.buildNewsContent(getContext(), news));
            TrackHelper.trackImage("image_share", platform.getDisplayName());
        }

        @Override
        public void openGallery(int index) {
            super.openGallery(index);
            // Opens the gallery over the list gathered by the last HTML build, starting at the
            // tapped index.
            NewsUtil.openGallery(getContext(), news, index, imageUrls, false);
            TrackHelper.trackImage("click_enlarge", null);
        }

        @Override
        public void onDetailImageShown() {
            TrackHelper.trackImage("click", null);

        }
    };

    void onProgressChanged(int progress) {
        // -1 reports a failure and also calls onLoadingStarted.
        if (progress == -1) {
            notifyLoadError();
            if (loadListener != null) {
                loadListener.onLoadingStarted();
            }
        } else if (progress == 1) {
            // The content-ready call fires at most once per instance, since hasReportedProgress is
            // only cleared in init. Other progress values are ignored.
            if (loadListener == null || hasReportedProgress) {
                return;
            }
            hasReportedProgress = true;
            loadListener.onContentReady();
        }
    }

    private UrlOverrideListener webPageListener = new UrlInterceptor(this);

    private PageEventListener webEventListener = new WebPageClient(this);

    final void onPageLoaded() {
        hideLoadingBar();
    }

    final void hideLoadingBar() {
        loadingBar.setVisibility(GONE);
    }

    private void showLoadingView() {
        Log.d("NewsDetailWebView", "showLoadingView");
        loadingBar.setVisibility(VISIBLE);
        reloadButton.setVisibility(GONE);
    }

    final void notifyLoadError() {
        ToastHelper.post(new ShowLoadFailedRunnable(this));
    }

    private void releaseWebView() {
        // Setting destroyed first makes any later loadArticle or updateContent skip the network
        // request or page load.
        destroyed = true;
        webView.loadUrl("about:blank");
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                Log.d("NewsDetailWebView", "remove webview from parent");
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseWebView();
    }

    @Override
    public void onClick(View v) {
        if (v == reloadButton) {
            // Repeats the last request with its original url and type.
            loadPageUrl(url, requestedType);
        }
    }

    private void applyTheme() {
        // Colors and drawables come from NightModeUtils so the loading and error views follow the
        // night-mode theme.
        loadingBar.setProgressDrawable(NightModeUtils.getDrawable(getContext(), R.drawable.news_detail_loading_bar));
        reloadButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.news_no_data), null, null);

        reloadButton.setTextColor(NightModeUtils.getColor(getContext(), R.color.new_text_color));
    }
}
