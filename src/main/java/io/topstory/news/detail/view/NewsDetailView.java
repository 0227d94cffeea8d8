/*
 * Renders the body of a news detail page, with cover image, title, date and source line, share
 * bars, like and share counts, a collect button, the article web view, and related and hot news
 * sections. bindNews fills the header from a News and hands it to the web view. loadContent then
 * starts the article load. bindDetail later overlays the fetched NewsDetail and refreshes the
 * counts and collect state. saveState and restoreState round-trip the bound arguments through a
 * Bundle. In test mode, tapping the title cycles the article through translations. Chunk callbacks
 * are collected in shared fields until every part has arrived.
 */
package io.topstory.news.detail.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caribbean.util.DisplayManager;
import com.caribbean.util.Log;
import com.caribbean.util.ToastHelper;

import io.topstory.news.DislikeNewsManager;
import io.topstory.news.analytics.ListPosition;
import io.topstory.news.analytics.PageReadTracker;
import io.topstory.news.analytics.ViewType;
import io.topstory.news.comment.CommentManager;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsDetail;
import io.topstory.news.database.NewsDbManager;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.FontType;
import io.topstory.news.util.ImageLoaderUtil;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.util.TestModeUtil;
import io.topstory.news.util.TrackHelper;
import io.topstory.news.view.NewsDetailScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import ru.drataren.now.R;

/**
 * This is used as 新闻详情页内容部分
 */
public class NewsDetailView extends RelativeLayout implements View.OnClickListener {

    /**
     * The package-private fields are read by the helper listeners and runnables constructed with
     * this view.
     */
    ImageView coverImage;
    NewsDetailWebView webView;
    TextView titleView;
    private TextView favoriteCountView;
    ImageView likeButton;
    private ImageView collectButton;
    TextView likeCountView;
    View dividerView;
    private NewsDetailShareView topShareView;
    NewsDetailShareView bottomShareView;
    NewsDetail content;
    News news;

    boolean initialized;

    private TextView dateView;
    private TextView footerView;
    private NewsDetailScrollView scrollView;
    NewsDetailHotNewsView hotNewsView;
    NewsDetailRelatedNewsView relatedNewsView;
    /**
     * Both listeners hold this view, so they are created with it and then wired into the child
     * views in initViews.
     */
    private DetailEventListener webViewListener = new NewsDetailEventHandler(this);
    private ReadRecordListener shareListener = new ReadRecordListener(this);

    // variables for translation
    private HashMap<Integer, String> translatedParts = new HashMap<>();
    /**
     * translatedParts maps chunk index to translated text, and translatedCount counts the
     * callbacks received for the current run. Both are cleared after a merge.
     */
    private int translatedCount = 0;

    /**
     * @formatter:off
     */
    private String[] languages = new String[] {
            "en",
            "zh-CHS",
            "ru"
    };
    // @formatter:on

    private int languageIndex = 0;
    private String url;

    public NewsDetailView(Context context) {
        this(context, null);
    }

    public NewsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        initViews();
        initState();
    }

    private void initViews() {
        inflate(getContext(), R.layout.news_detail_view, this);
        coverImage = (ImageView) findViewById(R.id.news_detail_cover_view);
        // The cover is sized to 0.7361 of the screen width. For example, on a 1080 px wide screen
        // the height becomes (int) 794.988 = 794.
        coverImage.getLayoutParams().height = (int) ((DisplayManager.screenWidthPixel(getContext()) * 0.7361f));

        collectButton = (ImageView) findViewById(R.id.collect_btn);

        titleView = (TextView) findViewById(R.id.news_detail_title);
        FontHelper.applyFontType(getContext(), titleView, FontType.GEORGIA_REGULAR);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        // The title only becomes a click target, and so a translation trigger, when test mode is
        // on.
        if (TestModeUtil.isTestModeEnabled(getContext())) {
            titleView.setOnClickListener(this);
        }


        dateView = (TextView) findViewById(R.id.news_detail_date);
        FontHelper.applyFontType(getContext(), dateView, FontType.ROBOTO_REGULAR);

        // init share view
        topShareView = (NewsDetailShareView) findViewById(R.id.news_detail_top_share_view);
        topShareView.setShareListener(shareListener);
        bottomShareView = (NewsDetailShareView) findViewById(R.id.news_detail_bottom_share_view);
        bottomShareView.setShareListener(shareListener);

        // init content view
        webView = (NewsDetailWebView) findViewById(R.id.news_detail_content_web_view);
        webView.setPageListener(shareListener);
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ContentHeightListener(this));
        dividerView = findViewById(R.id.news_detail_share_top_divider_view);
        favoriteCountView = (TextView) findViewById(R.id.share_fav_count);
        likeButton = (ImageView) findViewById(R.id.share_like_btn);
        likeButton.setOnClickListener(this);
        likeCountView = (TextView) findViewById(R.id.share_like_number);
        webView.setLoadListener(webViewListener);

        // init related news view
        relatedNewsView = (NewsDetailRelatedNewsView) findViewById(R.id.detail_related_news_view);

        // init hot news view
        hotNewsView = (NewsDetailHotNewsView) findViewById(R.id.detail_hot_news_view);

        // footer view
        footerView = (TextView) findViewById(R.id.news_detail_footer_view);
        footerView.setOnClickListener(this);

        scrollView = (NewsDetailScrollView) findViewById(R.id.news_detail_scroll_view);

        // The share bars, like button, like count and divider start hidden. Only the top share bar
        // is shown again directly, by showShareView.
        hideExtraViews();
        trackViews();
    }

    private void initState() {
        initialized = true;
    }

    /**
     * Must run before loadContent, because it stores the url and feature that loadContent passes
     * on, and the news that the like, favorite and comment actions dereference.
     */
    public void bindNews(News news, String url, long fromNewsId, int feature) {
        this.news = news;
        this.url = url;
        this.feature = feature;
        this.fromNewsId = fromNewsId;
        webView.bindNews(news, fromNewsId);
        topShareView.setNews(news);
        bottomShareView.setNews(news);

        titleView.setText(news.getTitle());
        showDateAndSource(this.news.getPubDate(), this.news.getAuthor());

        // bind news.
        loadCoverImage(this.news.getCoverImage());
        refreshCollectButton();
    }

    private String coverUrl;
    private void loadCoverImage(String coverImageUrl) {
        // Skips reloading when the URL is unchanged, such as when bindDetail supplies the same
        // cover that bindNews already requested.
        if (!TextUtils.equals(coverUrl, coverImageUrl)) {
            coverUrl = coverImageUrl;
            ImageLoaderUtil.displayImage(coverImage, coverImageUrl, R.drawable.default_icon, new BitmapLoadListener(this));
        }
    }

    public void setFooterVisible(boolean visible) {
        footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void trackViews() {
        PageReadTracker.bindViewTag(webView, ListPosition.ZERO, ViewType.BIG_VIEW);
        PageReadTracker.bindViewTag(favoriteCountView, ListPosition.ONE, ViewType.SMALL_VIEW);
        PageReadTracker.bindViewTag(bottomShareView, ListPosition.TWO, ViewType.SMALL_VIEW);
        PageReadTracker.bindViewTag(likeCountView, ListPosition.THREE, ViewType.SMALL_VIEW);
    }

    // save and restore state.
    private long fromNewsId;
    private int feature;
    /**
     * The keys written here must match the ones read in restoreState.
     */
    public void saveState(Bundle bundle) {
        bundle.putParcelable("news", news);
        bundle.putLong("from_news_id", this.fromNewsId);
        bundle.putString("url", this.url);
        bundle.putInt("feature", this.feature);
    }

    public void restoreState(Bundle bundle) {
        News news =  bundle.getParcelable("news");
        String url = bundle.getString("url");
        long fromNewsId = bundle.getLong("from_news_id");
        int feature = bundle.getInt("feature");
        // Restoring goes through bindNews, so the header is rebuilt. The page itself still needs a
        // separate loadContent call.
        bindNews(news, url, fromNewsId, feature);
    }

    public void loadContent() {
        if (!initialized) {
            return;
        }
        Log.d("NewsDetailView", "load Content");
        webView.loadPageUrl(this.url, feature);
    }

    final void showShareView() {
        topShareView.setVisibility(View.VISIBLE);
        // Only the top bar appears at once. ShowViewsRunnable runs 100 ms later on this view's
        // message queue.
        postDelayed(new ShowViewsRunnable(this), (long) 100);
    }

    private void hideExtraViews() {
        topShareView.setVisibility(View.GONE);
        bottomShareView.setVisibility(View.GONE);

        likeButton.setVisibility(View.GONE);
        likeCountView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }

    void bindDetail(NewsDetail detail) {
        this.content = detail;
        refreshLikeState();
        refreshFavoriteCount();
        showDateAndSource(detail.getPublishTime(), detail.getAuthor());
        titleView.setText(detail.getTitle());
        // Detail values overwrite the header set by bindNews, except that showDateAndSource keeps
        // the old text when the detail lacks a time or author.
        loadCoverImage(this.content.getFirstBigImageUrl());
        refreshCollectButton();
    }


    private void showDateAndSource(long pubDate, String sourceName) {
        // Both a positive timestamp and a non-empty source are required. Otherwise the previous
        // text stays as it was.
        if (pubDate <= 0 || TextUtils.isEmpty(sourceName)) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        String pubDateString = format.format(new Date(pubDate));
        // Produces text such as "03-14 09:05 -- Source", using the device's default locale.
        StringBuilder builder = new StringBuilder(pubDateString).append(" -- ").append(sourceName);
        dateView.setText(builder.toString());
    }

    private int getBaseLikeCount() {
        // The news list value wins when positive. Otherwise the detail's count is used, and 0 is
        // used if neither is bound.
        int likeCount = news == null ? 0 : news.getLikeCount();
        if (likeCount <= 0) {
            likeCount = content == null ? 0 : content.getLikeCount();
        }
        return likeCount;
    }

    private void refreshLikeState() {
        String userId = NewsUtil.getUserId();
        String sessionKey = NewsUtil.getSessionKey();

        // Dereferences news, so bindNews must have run first.
        long entityId = news.getNewsId();
        NewsDbManager dbManager = NewsDbManager.getInstance();
        boolean isLiked = dbManager.getLikeState(getContext(), entityId, userId, sessionKey) == 1;
        if (isLiked) {
            likeButton.setSelected(true);
        } else {
            likeButton.setSelected(false);
        }
        int likeCount = getBaseLikeCount();
        // The base count excludes this user's like, so one is added when the stored state is
        // liked. For example, a base of 10 shows as 11.
        likeCount = isLiked ? likeCount + 1 : likeCount;
        likeCountView.setText(String.valueOf(likeCount));
    }

    private void toggleLike() {
        long entityId = news.getNewsId();
        String userId = NewsUtil.getUserId();
        String sessionKey = NewsUtil.getSessionKey();
        NewsDbManager dbManager = NewsDbManager.getInstance();
        boolean isLiked = dbManager.getLikeState(getContext(), entityId, userId, sessionKey) == 1;

        // Liking is one-way here: a second tap only shows a toast and never removes the like.
        if (isLiked) {
            ToastHelper.show(getContext(), getResources().getString(R.string.already_liked));
        } else {
            DislikeNewsManager.updateFavorite(getContext(), true, news.getNewsId());
            // Queries the stored like state again, so the button and count reflect the update.
            refreshLikeState();

            TrackHelper.trackDetail("like", null);
        }
    }

    private int getBaseFavoriteCount() {
        int shareCount = news == null ? 0 : news.getSharedNum();
        // Same fallback as getBaseLikeCount: the news value when positive, otherwise the detail's
        // shared count.
        if (shareCount <= 0) {
            shareCount = content == null ? 0 : content.getSharedCount();
        }
        return shareCount;
    }

    public void refreshFavoriteCount() {
        if (news == null || favoriteCountView == null) {
            return;
        }
        long entityId = news.getNewsId();
        NewsDbManager dbManager = NewsDbManager.getInstance();
        boolean isShared =  dbManager.isShared(getContext(), entityId) == 1;
        // A stored share by this user adds one. For example, a base of 4 shows as 5.
        String shareCount = String.valueOf(getBaseFavoriteCount() + (isShared ? 1 : 0));
        favoriteCountView.setText(shareCount);
    }

    @Override
    public void onClick(View view) {
        if (view == likeButton) {
            toggleLike();

        } else if (view == collectButton) {
            NewsUtil.toggleFavorite(getContext(), news, collectButton, "click_in_detail");
        } else if (view == titleView) {
            // Translation works on the fetched detail text, so the tap is ignored until bindDetail
            // has run.
            if (this.content == null) {
                Log.d("TRANS_TAG", "news content is not ready, please wait");
                return;
            }
            translateNext();
        } else if (view == footerView) {
            CommentManager.getThreadDetail(String.valueOf(news.getNewsId()), new CommentThreadListener(this));
        }
    }

    private void refreshCollectButton() {
        // A news item with a title can be collected directly.
        boolean invalidNewsTitle = news == null || TextUtils.isEmpty(news.getTitle());
        if (!invalidNewsTitle) {
            collectButton.setVisibility(View.VISIBLE);
            collectButton.setSelected(NewsDbManager.getInstance().isFavorite(getContext(), news));
            collectButton.setOnClickListener(this);
            return;
        }

        if (content == null || TextUtils.isEmpty(content.getTitle())) {
            return;
        }

        // With no usable news title, the detail's title, images and counts are copied into the
        // shared News object before it is checked against and used for favorites.
        news.setTitle(content.getTitle());
        news.setImages(content.getBigImageUrls());
        news.setLikeCount(content.getLikeCount());
        news.setSharedNum(content.getSharedCount());

        collectButton.setVisibility(View.VISIBLE);
        collectButton.setSelected(NewsDbManager.getInstance().isFavorite(getContext(), news));
        collectButton.setOnClickListener(this);
    }

    private void translateNext() {
        showTranslateProgress();
        String language = languages[languageIndex];

        // The "ru" entry does no request. It shows the detail's own title and body again and
        // closes the dialog at once.
        if (TextUtils.equals(language, "ru")) {
            String title = content.getTitle();
            titleView.setText(title);
            webView.updateContent(content.getContent());
            dismissTranslateProgress();
        } else {
            // The title and body are translated by separate requests. The title goes through
            // TranslateTitleCallback.
            translateWholeArticle(language);
            translateInChunks(language);
        }
        // Advances after each tap, so taps go en, zh-CHS, ru, then back to en.
        languageIndex++;
        if (languageIndex == languages.length) {
            languageIndex = 0;
        }
    }

    ProgressDialog progressDialog;
    private void showTranslateProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext(), R.style.progress_dialog);
            // Not cancelable, so the dialog stays until dismissTranslateProgress hides it.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void translateWholeArticle(String language) {
        // translate title
        NewsUtil.translateText(language, this.content.getTitle(), new TranslateTitleCallback(this));
    }

    private void translateInChunks(String language) {

        String content = this.content.getContent();
        int contentLength = content.length();
        int maxTranslateCountPerTime = 3000;
        // Always at least one chunk. For example, 7000 characters gives 7000/3000+1 = 3 chunks,
        // [0,3000), [3000,6000) and [6000,7000). An exact multiple such as 6000 also gives 3, the
        // last one empty. Empty content gives one empty chunk.
        int totalTransCount = contentLength / maxTranslateCountPerTime + 1;

        Log.d("TRANS_TAG", "content=%s", content);
        Log.d("TRANS_TAG", "contentLength=%s, totalTransCount=%s", contentLength, totalTransCount);

        for (int curTransIndex = 0; curTransIndex < totalTransCount; curTransIndex++) {
            int start = curTransIndex * maxTranslateCountPerTime;
            // The last chunk runs to the end of the text, so it may be shorter than 3000.
            int end = (curTransIndex == totalTransCount -1 ? contentLength : (curTransIndex + 1) * maxTranslateCountPerTime);
            String sub = content.substring(start, end);
            NewsUtil.translateText(language, sub, new TextFallbackCallback(this, totalTransCount, curTransIndex, sub));
        }
    }

    /**
     * Callbacks may arrive in any order. Each is stored by its index, and the merge waits until
     * the number received equals totalTransCount.
     */
    final void onChunkTranslated(int totalTransCount, int curTransIndex, String result) {
        translatedCount++;
        translatedParts.put(curTransIndex, result);
        Log.d("TRANS_TAG", "onCurTransFinished mCurTransCount=%s, curTransIndex=%s, result=%s \n\n", translatedCount, curTransIndex, result);
        if (translatedCount == totalTransCount) {
            mergeTranslatedChunks();
        }
    }

    private void mergeTranslatedChunks() {
        StringBuilder mergeBuilder = new StringBuilder();
        // Appends parts by index from 0 upward, restoring the original chunk order whatever order
        // the callbacks came in.
        for (int i=0; i < translatedParts.size(); i++) {
            mergeBuilder.append(translatedParts.get(i));
        }

        Log.d("TRANS_TAG", "final result=%s", mergeBuilder);
        webView.updateContent(mergeBuilder.toString());
        // Resets the counters so the next translation run starts from zero.
        translatedCount = 0;
        translatedParts.clear();
        dismissTranslateProgress();
    }

    private void dismissTranslateProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Hiding is done through HideRunnable, posted via ToastHelper, and only when the
            // dialog is showing.
            ToastHelper.post(new HideRunnable(this));
        }
    }

    public void openCommentPage() {
        // The comment, related and feature actions below all delegate to the scroll view with the
        // bound news.
        scrollView.reportDelayed(news, this);
    }

    public void openRelatedPage() {
        scrollView.trackNewsView(news, this);
    }

    public void reportFeatureShown() {
        scrollView.trackNewsPosition(feature, news);
    }
}
