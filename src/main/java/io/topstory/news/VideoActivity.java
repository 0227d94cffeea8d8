package io.topstory.news;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caribbean.util.NetworkUtil;
import com.caribbean.util.ToastHelper;

import io.topstory.news.data.News;
import io.topstory.news.share.ShareHelper;
import io.topstory.news.share.ShareListener;
import io.topstory.news.util.LegacyTracker;
import io.topstory.news.view.NoWifiDialog;
import io.topstory.news.view.VideoLoadingView;

import ru.drataren.now.R;

/**
 * Video play page. The player is the page of the app's assets at PLAYER_URL in a WebView; it talks
 * back through VideoJsBridge and goes full screen through FullScreenChromeClient.
 */
public class VideoActivity extends BaseActionBarActivity implements View.OnClickListener {

    private static final String PLAYER_URL = "file:///android_asset/video/player.html";

    /**
     * The page must report onPlayerAPIReady within this time, otherwise VideoTimeoutTask closes it.
     */
    private static final long PAGE_LOAD_TIMEOUT = 15000;

    FrameLayout fullscreenContainer;
    View fullscreenView;
    /**
     * Root of the page layout; it is the content view whenever no video is full screen.
     */
    View backButton;
    WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * The video loading progress view, inflated once by the chrome client.
     */
    View titleBar;
    FullScreenChromeClient chromeClient;
    NoWifiDialog dialog;
    /**
     * Set once the share of this video has been recorded.
     */
    boolean favorited;
    News news;
    long newsId;
    Runnable pageLoadTimeoutTask;
    View playerContainer;
    View headerBar;
    String videoImageUrl;
    WebView webView;

    private long lastClickTime;
    private ShareListener shareListener = new VideoReadyCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        news = getIntent().getParcelableExtra("news");
        newsId = news.getNewsId();
        videoImageUrl = news.getCoverImage();
        initViews();
        loadPlayer();
    }

    private void initViews() {
        backButton = getLayoutInflater().inflate(R.layout.activity_video, null);
        setContentView(backButton);
        headerBar = findViewById(R.id.header_bar);
        playerContainer = findViewById(R.id.player_container);
        webView = (WebView) findViewById(R.id.web_view);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setText(news.getTitle());
        ((TextView) headerBar).setText(news.getTitle());

        VideoLoadingView loadingView = (VideoLoadingView) findViewById(R.id.video_loading);
        loadingView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.video_loading));
    }

    /**
     * The page starts playing at once on wifi; on other networks it asks first through showTips.
     */
    private void loadPlayer() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Transparent until the page draws, so the loading view behind it shows meanwhile.
        webView.setBackgroundColor(0);
        chromeClient = new FullScreenChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webView.addJavascriptInterface(new VideoJsBridge(this, this), "video");

        pageLoadTimeoutTask = new VideoTimeoutTask(this);
        ToastHelper.postDelayed(pageLoadTimeoutTask, PAGE_LOAD_TIMEOUT);

        String videoId = news.getVideoId();
        Uri.Builder builder = Uri.parse(PLAYER_URL).buildUpon();
        builder.appendQueryParameter("videoId", TextUtils.isEmpty(videoId) ? "" : videoId);
        builder.appendQueryParameter("autoplay", "WIFI".equals(NetworkUtil.getNetworkType(this)) ? "1" : "0");
        webView.loadUrl(builder.build().toString());
        // The close arrow is drawn over the player, so it is raised above the WebView.
        ToastHelper.post(new ViewRefreshTask(this, (ImageView) findViewById(R.id.btn_back)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_share) {
            if (ShareHelper.isCooldownElapsed(lastClickTime)) {
                lastClickTime = System.currentTimeMillis();
                LegacyTracker.trackShare("click", "in_video");
                ShareHelper.shareNews(this, news, shareListener);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves full screen first.
        if (fullscreenView != null) {
            chromeClient.onHideCustomView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        ToastHelper.getHandler().removeCallbacks(pageLoadTimeoutTask);
        ToastHelper.dismissDialog(dialog);
        webView.destroy();
        super.onDestroy();
    }
}
