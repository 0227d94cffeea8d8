/*
 * Full-screen image gallery that pages through the image URLs passed in the launching intent. It
 * has a top bar with back, share and save buttons, and a bottom page counter updated on each page
 * change. Tapping a photo fades both bars out or in. Both the back arrow and the system back key
 * run a lazily built DetailExitAnimation. finishWithTransition drops the cached screenshot under
 * the same key and finishes without a system animation. Listener helpers such as
 * GalleryShareListener and GalleryScrollListener receive this activity.
 */
package io.topstory.news;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.topstory.news.data.News;
import io.topstory.news.detail.DetailExitAnimation;
import io.topstory.news.detail.launch.ScreenshotCache;
import io.topstory.news.detail.view.SwipeBackLayout;
import io.topstory.news.detail.view.SwipePositionListener;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.share.ShareHelper;
import io.topstory.news.share.ShareListener;
import io.topstory.news.util.LegacyTracker;
import io.topstory.news.util.SaveImageListener;

import java.util.ArrayList;

import ru.drataren.now.R;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

public class GalleryActivity extends BaseActionBarActivity implements OnPageChangeListener, OnClickListener, OnPhotoTapListener {

    private View topBar;
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView saveButton;

    private ViewPager viewPager;
    private AtlasPagerAdapter pagerAdapter;
    private boolean fromFunnyPic;
    private LinearLayout bottomBar;
    private TextView pageIndicator;

    /**
     * Time of the last accepted share tap; ShareHelper.isCooldownElapsed checks it so repeated
     * taps within the cooldown are ignored.
     */
    private long lastClickTime;
    private ArrayList<String> imageUrls;
    /**
     * Starts false. onPhotoTap passes the current value and then flips it, so the first tap fades
     * the bars out and the second fades them back in.
     */
    private boolean barsShown;

    private DetailExitAnimation detailPanel;
    News news;
    private ShareListener shareListener = new GalleryShareListener(this);
    private SwipePositionListener swipeListener = new GalleryScrollListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.gallery_main);
        topBar = findViewById(R.id.gallery_top_bar);
        backButton = (ImageView)findViewById(R.id.gallery_back_arrow);
        shareButton = (ImageView)findViewById(R.id.gallery_share);
        saveButton = (ImageView)findViewById(R.id.gallery_save);
        viewPager = (ViewPager)findViewById(R.id.news_detail_images);
        pagerAdapter = new AtlasPagerAdapter(this);
        pagerAdapter.setAttacher(this);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);

        bottomBar = (LinearLayout)findViewById(R.id.gallery_bottom_bar);
        pageIndicator = (TextView)findViewById(R.id.page_indicator);

        SwipeBackLayout swipeBackLayout = (SwipeBackLayout)findViewById(R.id.swipe_back_layout);
        swipeBackLayout.setPositionListener(swipeListener);

        topBar.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        Intent intent = getIntent();
        // Intent extras: whether the gallery was opened from a funny picture, the news item, and
        // the URL list, which may be null.
        fromFunnyPic = intent.getBooleanExtra("pic_from_funny", false);
        news = intent.getParcelableExtra("news");
        imageUrls = intent.getStringArrayListExtra("news_content_image_list");
        // URLs are given to the adapter before it is attached to the pager.
        pagerAdapter.setUrls(imageUrls);
        viewPager.setAdapter(pagerAdapter);

        int position = intent.getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        // Only a start position of 0 fills the counter here; onPageSelected fills it for other
        // positions.
        if (position == 0) {
            showPageCounter(0);
        }
        applyTheme();
    }

    /**
     * Colors the window, pager, buttons and counter through NightModeUtils so they follow the
     * current theme.
     */
    private void applyTheme() {
        int color = NightModeUtils.getColor(this, R.color.gallery_bg);
        getWindow().setBackgroundDrawable(new ColorDrawable(color));
        viewPager.setBackgroundColor(color);
        backButton.setImageDrawable(NightModeUtils.getDrawable(this, R.drawable.gallery_back));
        saveButton.setImageDrawable(NightModeUtils.getDrawable(this, R.drawable.gallery_save));
        shareButton.setImageDrawable(NightModeUtils.getDrawable(this, R.drawable.gallery_share));
        pageIndicator.setTextColor(NightModeUtils.getColor(this, R.color.gallery_page_count));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gallery_share) {
            if (ShareHelper.isCooldownElapsed(lastClickTime)) {
                lastClickTime = System.currentTimeMillis();
                LegacyTracker.trackShare("click", "in_picture");
                ShareHelper.shareNews(this, news, shareListener);
            }
        } else if (id == R.id.gallery_back_arrow) {
            closeDetail();
        } else if (id == R.id.gallery_save) {
            // Saves the current page's image only when the URL list exists and covers that index;
            // SaveImageListener handles the loaded bitmap.
            int position = viewPager.getCurrentItem();
            if (imageUrls != null && position < imageUrls.size()) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imageUrls.get(position), new SaveImageListener());
            }
        }
    }

    private void closeDetail() {
        getDetailPanel().start();
    }

    /**
     * Built once on first use. The window color depends on whether the gallery came from a funny
     * picture, and the share key ties the animation to the cached screenshot.
     */
    final DetailExitAnimation getDetailPanel() {
        if (detailPanel == null) {
            ViewGroup detailContainer = (ViewGroup)findViewById(R.id.content_detail_string_container);
            View scrollView = findViewById(R.id.content_view_container);
            int windowColor = getResources().getColor(fromFunnyPic ? R.color.gallery_bg_from_fun : R.color.news_detail_float_page_bg);
            String shareKey = getShareKey();
            GalleryBackListener backListener = new GalleryBackListener(this);
            detailPanel = new DetailExitAnimation(this, detailContainer, scrollView, windowColor, shareKey, backListener);
        }
        return detailPanel;
    }

    /**
     * First image URL, else the news id as text, else null. finishWithTransition uses the same
     * value, so both must resolve the key the same way.
     */
    private String getShareKey() {
        if (imageUrls != null && imageUrls.size() > 0) {
            return imageUrls.get(0);
        } else if (news != null) {
            return String.valueOf(news.getNewsId());
        }
        return null;
    }

    /**
     * Passing 0, 0 after finish suppresses the default activity exit transition.
     */
    final void finishWithTransition() {
        ScreenshotCache.getInstance().removeScreenshot(this, getShareKey());
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }

    @Override
    public void onPageSelected(int position) {
        Log.d("GalleryActivity", "select page: " + position);
        showPageCounter(position);
    }

    /**
     * Shown as 1-based: position 2 in a list of 5 fills the format with 3 and 5. Out-of-range
     * positions leave the text unchanged.
     */
    public void showPageCounter(int position) {
        if (imageUrls != null && imageUrls.size() > position) {
            String showPageText = String.format(getResources().getString(R.string.gallery_page_count), position + 1, imageUrls.size());
            pageIndicator.setText(showPageText);
        }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        Log.d("GalleryActivity", "photo tapped");
        setBarsVisible(barsShown);
        barsShown = !barsShown;
    }

    private void setBarsVisible(boolean shown) {
        fadeView(topBar, shown);
        fadeView(bottomBar, shown);
    }

    /**
     * Null views are ignored. A 500 ms alpha fade runs from 0 to 1 or 1 to 0, and
     * FadeAnimationListener gets the view and its target state.
     */
    private void fadeView(View view, boolean show) {
        if (view == null) {
            return;
        }

        Animation alphaAnimation;
        if (show) {
            alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        }
        alphaAnimation.setDuration(500);
        alphaAnimation.setAnimationListener(new FadeAnimationListener(this, view, show));
        view.startAnimation(alphaAnimation);
    }

    /**
     * The back key goes through the exit animation instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        closeDetail();
    }
}
