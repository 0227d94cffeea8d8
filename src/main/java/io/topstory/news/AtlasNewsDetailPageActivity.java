/*
 * Shows a gallery of news images in a ViewPager. initViews reads the news and entry scene from the
 * launching intent, applies theming and calls loadNews, which requests the gallery through
 * NewsRequestWrapper. Results come back as handler messages to handleMessage: 1 installs the
 * adapter and the first page's info, 0 triggers the related-news request, and 2 shows the retry
 * control. The shared fields gallery, newsList and news feed both the adapter and the caption
 * panel, and onPageSelected keeps the save button and panel in step with the current page. Leaving
 * goes through the DetailExitAnimation built by getActionPanel, and closeDetail drops the cached
 * screenshot keyed by getNewsIdOrUrl before finishing.
 */
package io.topstory.news;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.caribbean.util.StringUtil;

import io.topstory.news.data.ContentImage;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsDetail;
import io.topstory.news.data.NewsRequestWrapper;
import io.topstory.news.data.NewsTab;
import io.topstory.news.data.RequestType;
import io.topstory.news.data.SceneType;
import io.topstory.news.database.NewsDbManager;
import io.topstory.news.detail.DetailExitAnimation;
import io.topstory.news.detail.launch.NewsDetailLauncher;
import io.topstory.news.detail.launch.ScreenshotCache;
import io.topstory.news.detail.view.SwipeBackLayout;
import io.topstory.news.detail.view.SwipePositionListener;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.share.ShareHelper;
import io.topstory.news.share.ShareListener;
import io.topstory.news.util.LegacyTracker;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.util.SaveImageListener;
import io.topstory.news.util.TrackHelper;

import java.util.ArrayList;
import java.util.List;

import ru.drataren.now.R;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

/**
 * 新闻内容页
 */
public class AtlasNewsDetailPageActivity extends BaseActionBarActivity implements OnPageChangeListener, View.OnClickListener, OnPhotoTapListener {

    /**
     * Stays -1 when the intent carries no news, and that value is still passed to both requests.
     */
    long newsId = -1;
    private long folderId = -1;
    /**
     * Holds Integer.MIN_VALUE until a news item supplies its tab id, and is sent as the cursor of
     * the related-news request.
     */
    private int cursor = Integer.MIN_VALUE;
    News news;
    List<News> newsList;
    /**
     * Scene code from the intent. It chooses the exit panel color and is a fallback in
     * getFeatureType.
     */
    private int entry;

    private String dataUrl;
    /**
     * Set at the very start of onDestroy, before super, so code holding this activity can tell it
     * is going away.
     */
    boolean destroyed;
    private int featureType;

    private AtlasNewsPagerAdapter adapter;
    NewsDetail gallery;

    private ViewPager viewPager;
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView saveButton;
    private ImageView moreButton;
    private TextView retryText;
    private ProgressBar loadingBar;
    private View overlay;

    View infoPanel;
    private TextView titleText;
    private TextView contentText;
    private TextView indexText;

    Handler handler;

    private long lastClickTime;

    /**
     * Blocks a second related-news launch until the window regains focus; onWindowFocusChanged
     * then resets it.
     */
    private boolean navigating;

    private DetailExitAnimation actionPanel;

    private ShareListener callback = new PictureShareListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Checked before super.onCreate, so a missing intent finishes the activity without
        // building any of its state.
        if (getIntent() == null) {
            finish();
            return;
        }

        super.onCreate(savedInstanceState);

        TrackHelper.trackScreen("Gallery");

        // Created empty here because handleMessage and onPageSelected read gallery and newsList
        // before any data has arrived.
        gallery = new NewsDetail();
        newsList = new ArrayList<News>();

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_atlas_news_detail);

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        shareButton = (ImageView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        saveButton = (ImageView) findViewById(R.id.btn_img_save);
        saveButton.setOnClickListener(this);
        moreButton = (ImageView) findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new AtlasNewsPagerAdapter(this);
        adapter.setAttacher(this);
        adapter.setClickListener(this);
        // Keeps up to five pages on each side of the current one alive, so neighbouring images
        // stay loaded while swiping.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(this);
        loadingBar = (ProgressBar) findViewById(R.id.progress_bar);
        retryText = (TextView) findViewById(R.id.err_btn);
        retryText.setOnClickListener(this);
        overlay = findViewById(R.id.overlay);

        infoPanel = findViewById(R.id.info_panel);

        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextZoomManager.getInstance().getTitleTextSize());

        contentText = (TextView) findViewById(R.id.content);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextZoomManager.getInstance().getContentTextSize());
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

        indexText = (TextView) findViewById(R.id.index_text);

        SwipeBackLayout swipe = (SwipeBackLayout) findViewById(R.id.swipe);
        swipe.setPositionListener(swipeListener);

        // Must exist before loadNews runs at the end of this method, because the request callbacks
        // are built from this activity.
        handler = new WeakActivityHandler<AtlasNewsDetailPageActivity>(this);

        Intent intent = getIntent();
        dataUrl = intent.getDataString();
        news = intent.getParcelableExtra("news");
        featureType =
                intent.getIntExtra("feature", RequestType.INVALID.getCode());

        if (news != null) {
            newsId = news.getNewsId();
            folderId = intent.getLongExtra("fid", -1);
            cursor = news.getTabId();
            // The share button's selected state mirrors whether this news is a favorite, and its
            // click toggles that favorite.
            shareButton.setSelected(NewsDbManager.getInstance().isFavorite(this, news));
        }
        entry = intent.getIntExtra("news_detail_entry", SceneType.UNKNOW.getCode());
        QuestionnaireManager.setEnabled(true);

        showSourceButton();
        applyTheme();

        loadNews();
    }

    private void loadNews() {
        showLoading();

        NewsRequestWrapper.getInstance().requestWeiboNews(
                newsId,
                folderId,
                getFeatureType(),
                false,
                new AtlasDetailCallback(this));
    }

    private void loadMoreNews() {
        NewsRequestWrapper.getInstance().requestAtlasRelatedNews(
                newsId,
                folderId,
                getFeatureType(),
                cursor,
                new RelatedNewsCallback(this)
                );
    }

    @Override
    public void handleMessage(Message msg) {
        // 0: request related news, 1: load completed, 2: load failed
        if (msg.what == 0) {
            loadMoreNews();
        } else if (msg.what == 1) {
            hideLoading();
            adapter.setNewsList(newsList);
            adapter.setChannel(gallery);
            viewPager.setAdapter(adapter);
            showPageInfo(0);

            // A gallery opened without a title borrows the first image's title, if it has one.
            // showSourceButton below can then reveal the more button, which only appears when a
            // title exists.
            if (news != null && TextUtils.isEmpty(news.getTitle()) && gallery != null) {
                List<ContentImage> images = gallery.getImages();
                if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0).getTitle())) {
                    news.setTitle(images.get(0).getTitle());
                }
            }

            showSourceButton();

            // Likewise, a missing link is filled in from the gallery's link.
            if (news != null && TextUtils.isEmpty(news.getLink()) && gallery != null && !TextUtils.isEmpty(gallery.getLink())) {
                news.setLink(gallery.getLink());
            }
        } else if (msg.what == 2) {
            showError();
        }
    }

    private void hideLoading() {
        loadingBar.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        retryText.setVisibility(View.GONE);
    }

    private void showError() {
        loadingBar.setVisibility(View.GONE);
        retryText.setVisibility(View.VISIBLE);
    }

    /**
     * Only ever shows the button; nothing here hides it again once visible.
     */
    private void showSourceButton() {
        if (news != null && !StringUtil.isEmpty(news.getTitle())) {
            moreButton.setVisibility(View.VISIBLE);
        }
    }

    private void applyTheme() {
        int bg = NightModeUtils.getColor(this, R.color.night_background_main);
        getWindow().setBackgroundDrawable(new ColorDrawable(bg));
        viewPager.setBackgroundColor(bg);
        backButton.setImageDrawable(NightModeUtils.getDrawable(this, R.drawable.ic_action_back_black));
        shareButton.setImageDrawable(NightModeUtils.getDrawable(this, R.drawable.ic_btn_share));
        saveButton.setImageDrawable(NightModeUtils.getDrawable(this, R.drawable.ic_btn_save));
        moreButton.setImageDrawable(NightModeUtils.getDrawable(this, R.drawable.ic_btn_more));
        loadingBar.setProgressDrawable(NightModeUtils.getDrawable(this, R.drawable.progress_bar_old));
        retryText.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.drawable.ic_error_retry), null, null);
        retryText.setTextColor(NightModeUtils.getColor(this, R.color.night_text_black));

        if (NightModeUtils.isNightMode()) {
            overlay.setVisibility(View.VISIBLE);
            overlay.setBackgroundColor(getResources().getColor(R.color.night_overlay));
        } else {
            overlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            showActionPanel();
        } else if (id == R.id.btn_share) {
            NewsUtil.toggleFavorite(this, news, shareButton, "click_in_detail");
        } else if (id == R.id.btn_img_save) {
            int currentItem = viewPager.getCurrentItem();
            // The pager can hold more pages than there are images, so a current item at or beyond
            // the image count has nothing to save.
            if (gallery == null || gallery.getImages() == null || currentItem >= gallery.getImages().size()) {
                return;
            }

            ImageLoader.getInstance().loadImage(gallery.getImages().get(currentItem).getSourceUrl(), new SaveImageListener());
        } else if (id == R.id.btn_more) {
            // lastClickTime is updated before sharing, so taps that arrive before the ShareHelper
            // cooldown elapses are ignored.
            if (ShareHelper.isCooldownElapsed(lastClickTime)) {
                lastClickTime = System.currentTimeMillis();

                LegacyTracker.trackShare("click", "in_detail");

                ShareHelper.shareNews(this, news, callback);
            }
        } else if (id == R.id.err_btn) {
            loadNews();
        } else {
            Object tag = v.getTag();
            if (tag instanceof News && !navigating) {
                // 在详情页点击相关新闻
                navigating = true;
                News related = (News) v.getTag();
                if (news != null) {
                    // The related item inherits the current news's tab type.
                    related.setTabType(news.getTabType());
                }
                NewsDetailLauncher.startRelated(this, related, newsId, null);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Returning from a related page refreshes the pages and records the Gallery screen again.
        // Focus regained by any route clears navigating.
        if (hasFocus && navigating && adapter != null) {
            adapter.notifyDataSetChanged();

            TrackHelper.trackScreen("Gallery");
        }

        if (hasFocus) {
            navigating = false;
        }
    }

    private void showActionPanel() {
        getActionPanel().start();
    }

    /**
     * Built lazily on first use and then reused. The panel background is white when the page was
     * opened from the home scene and the night title color otherwise.
     */
    final DetailExitAnimation getActionPanel() {
        if (actionPanel == null) {
            ViewGroup contentList = (ViewGroup) findViewById(R.id.bg_content);
            View shadow = findViewById(R.id.shadow);
            int color = getResources().getColor(
                    entry == SceneType.HOME.getCode() ? R.color.white_background : R.color.night_title_background);
            String data = getNewsIdOrUrl();
            actionPanel = new DetailExitAnimation(this, contentList, shadow, color, data,
                    new DetailDismissListener(this));
        }
        return actionPanel;
    }

    /**
     * Key shared with ScreenshotCache: the news id as text when a news item was passed, otherwise
     * the intent's data URL.
     */
    private String getNewsIdOrUrl() {
        return news != null ? String.valueOf(news.getNewsId()) : dataUrl;
    }

    final void closeDetail() {
        ScreenshotCache.getInstance().removeScreenshot(this, getNewsIdOrUrl());
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Checks in order: a positive feature code from the intent wins; next, the favorites or
     * related-news entry scenes map to their request types; last comes the news's tab feature, or
     * INVALID when there is no news or no tab. Example: a non-positive feature code with entry
     * FAVORITES yields RequestType.FAVORITES even if the news has a tab.
     */
    final int getFeatureType() {
        if (featureType > 0) {
            return featureType;
        } else if (entry == SceneType.FAVORITES.getCode()) {
            return RequestType.FAVORITES.getCode();
        } else if (entry == SceneType.RELATED_NEWS.getCode()) {
            return RequestType.RELATED_NEWS.getCode();
        } else if (news == null) {
            return RequestType.INVALID.getCode();
        } else {
            NewsTab tab = news.getTabType();
            return tab == null ? RequestType.INVALID.getCode() : tab.feature;
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;

        super.onDestroy();

        if (handler != null) {
            // Drops every pending message so that no load result reaches handleMessage after the
            // views are torn down; the handler is then nulled.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Fades the panel out if it is showing and in if it is hidden, over 500 ms.
        // PanelToggleListener receives the visibility read before the animation starts.
        boolean visible = infoPanel.getVisibility() == View.VISIBLE;
        float fromAlpha = visible ? 1 : 0;
        float toAlpha = !visible ? 1 : 0;
        AlphaAnimation aa = new AlphaAnimation(fromAlpha, toAlpha);
        aa.setDuration(500);
        aa.setAnimationListener(new PanelToggleListener(this, visible));
        infoPanel.startAnimation(aa);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages within the image list show the save button and that image's caption; pages beyond
        // it hide both.
        if (gallery.getImages() != null && position < gallery.getImages().size()) {
            saveButton.setVisibility(View.VISIBLE);
            showPageInfo(position);
        } else {
            saveButton.setVisibility(View.GONE);
            infoPanel.setVisibility(View.GONE);
        }
    }

    private void showPageInfo(int item) {
        // A gallery with no images keeps the panel hidden, which also stops updatePageTexts from
        // indexing an empty list.
        if (gallery.getImages() == null || gallery.getImages().size() < 1) {
            infoPanel.setVisibility(View.GONE);
            return;
        } else {
            infoPanel.setVisibility(View.VISIBLE);
        }

        updatePageTexts(item);
    }

    private void updatePageTexts(int item) {
        ContentImage image = gallery.getImages().get(item);

        String title = image.getTitle();
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }

        String content = image.getDescription();
        if (TextUtils.isEmpty(content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(content);
        }

        // Page numbers are one-based: item 0 of an eight-image gallery passes 1 and 8 to the
        // page_count format.
        String pageStr = String.format(getResources().getString(R.string.page_count),
                item + 1, gallery.getImages().size());
        indexText.setText(pageStr);
    }

    /**
     * Field initializers run when the activity is constructed, so this listener exists before
     * initViews hands it to the SwipeBackLayout.
     */
    private SwipePositionListener swipeListener = new AtlasDetailScrollListener(this);

    @Override
    public void onBackPressed() {
        // Back plays the exit panel instead of finishing at once.
        showActionPanel();
    }

}
