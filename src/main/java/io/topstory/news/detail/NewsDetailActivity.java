/*
 * Shows news items in a swipeable pager whose contents depend on the scene the user came from, and
 * plays its own enter and exit animations. onCreate builds the views and reads the intent, which
 * must carry the starting News under "news". It then fills the pager adapter and selects that
 * item's page. The enter animation grows the item's image from a screen rectangle passed in the
 * intent. The exit uses a lazily built DetailExitAnimation keyed by getNewsId, and
 * finishWithResult drops that screenshot and, for home and scene entries, returns the pager
 * position.
 */
package io.topstory.news.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.caribbean.util.Log;

import io.topstory.news.BaseActionBarActivity;
import io.topstory.news.NewsListAdapter;
import io.topstory.news.QuestionnaireManager;
import io.topstory.news.GuideManager;
import io.topstory.news.data.News;
import io.topstory.news.data.RequestType;
import io.topstory.news.data.SceneType;
import io.topstory.news.detail.launch.ScreenshotCache;
import io.topstory.news.detail.view.NewsDetailFragment;
import io.topstory.news.detail.view.SwipeBackLayout;
import io.topstory.news.detail.view.SwipePositionListener;
import io.topstory.news.util.ContentManager;
import io.topstory.news.util.TrackHelper;
import io.topstory.news.view.HackViewPager;

import java.util.ArrayList;
import java.util.List;

import ru.drataren.now.R;

public class NewsDetailActivity extends BaseActionBarActivity implements View.OnClickListener {
	ImageView closeButton;
	HackViewPager viewPager;
	/**
	 * Page of the starting item, computed once in readIntent.
	 */
	int currentIndex;
	DetailPagerAdapter pagerAdapter;
	private DetailExitAnimation exitAnimation;
	private String newsUrl;
	/**
	 * Entry scene code from the intent. It decides the list source, the pager source type, the
	 * scrim color and whether a result is returned.
	 */
	int entryType;
	private News news;
	private OnPageChangeListener pageListener = new PageChangeListener(this);
	private SwipePositionListener swipeListener = new DetailScrollListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setup();
	}

	/**
	 * Order matters: readIntent fills the adapter and pager that initViews creates, and
	 * setupEnterAnimation reads the news set by readIntent.
	 */
	private void setup() {
		initViews();
		readIntent();
		setupEnterAnimation();
	}

	private void initViews() {
		setContentView(R.layout.activity_news_detail);
		closeButton = (ImageView) findViewById(R.id.detail_view_close);
		closeButton.setOnClickListener(this);
		viewPager = (HackViewPager) findViewById(R.id.viewpager_content_detail_markets);
		pagerAdapter = new DetailPagerAdapter(this, getSupportFragmentManager());
		// Keeps one page on each side of the current page alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(pageListener);
		SwipeBackLayout swipeLayout = (SwipeBackLayout) findViewById(R.id.swipe_layout);
		swipeLayout.setPositionListener(swipeListener);
	}

	private void readIntent() {
		Intent intent = getIntent();
		String url = intent.getDataString();
		News notification = intent.getParcelableExtra("news");
		// Defaults to -1 when the extra is absent.
		long fromNewsId = intent.getLongExtra("fid", -1L);
		int entry = intent.getIntExtra("news_detail_entry", SceneType.UNKNOW.getCode());
		Log.d("NewsDetailActivity", "news = %s, url = %s, fromNewsId = %d, entry = %d", notification, url, fromNewsId, entry);

		entryType = entry;
		news = notification;
		newsUrl = url;

		// 设置参数
		pagerAdapter.setListParams(url, fromNewsId, resolveSource(news, entry));

		// Read for every entry, but only the home and scene branches use it, and only when it is
		// non-empty.
		List<News> newsList = findNewsList(news.getTabId(), entryType);
		if (entry == SceneType.HOME.getCode() && newsList != null && newsList.size() > 0) {
			// 来自首页
			pagerAdapter.setNewsList(newsList);
			// Only home entries are marked as having more items. Scene entries leave the adapter's
			// flag as it was.
			pagerAdapter.setHasMoreNews(true);
		} else if (entry == SceneType.SCENE.getCode() && newsList != null && newsList.size() > 0) {
			// 来自场景页
			pagerAdapter.setNewsList(newsList);
		} else {
			// 其它情况均展示单个页面
			List<News> newsSubList = new ArrayList<>(1);
			newsSubList.add(news);
			pagerAdapter.setNewsList(newsSubList);
			pagerAdapter.setHasMoreNews(false);
		}
		pagerAdapter.notifyDataSetChanged();
		// Falls back to page 0 when the item is not found in the list.
		currentIndex = indexOfNews(pagerAdapter.getNewsList(), news);
		viewPager.setCurrentItem(currentIndex);
		QuestionnaireManager.setEnabled(true);
		if (!news.isIndex()) {
			TrackHelper.trackScreen("DetailPage");
		}
	}

	/**
	 * Maps the entry scene to the request type given to the adapter. Home entries use the tab
	 * type's feature, or INVALID when the tab type is null. Unlisted scenes map to INVALID.
	 */
	private static int resolveSource(News news, int entryHint) {
		if (entryHint == SceneType.HOME.getCode()) {
			return (news.getTabType() != null) ? news.getTabType().feature : RequestType.INVALID.getCode();
		} else if (entryHint == SceneType.RELATED_NEWS.getCode()) {
			return RequestType.RELATED_NEWS.getCode();
		} else if (entryHint == SceneType.HOT_NEWS.getCode()) {
			return RequestType.HOT_NEWS.getCode();
		} else if (entryHint == SceneType.FAVORITES.getCode()) {
			return RequestType.FAVORITES.getCode();
		} else if (entryHint == SceneType.PUSH.getCode()) {
			return RequestType.PUSH.getCode();
		} else {
			return RequestType.INVALID.getCode();
		}
	}

	/**
	 * Scene entries read the current scene adapter, and any other entry reads the page at the tab
	 * id. Gives null when that adapter is missing.
	 */
	private static List<News> findNewsList(int tabId, int entry) {
		if (SceneType.SCENE.getCode() == entry) {
			NewsListAdapter scene = ContentManager.getInstance().getScene();
			return (scene != null) ? scene.getNews() : null;
		} else {
			NewsListAdapter page = ContentManager.getInstance().getPageAt(tabId);
			return (page != null) ? page.getNews() : null;
		}
	}

	/**
	 * Linear search by news id that returns the first match. Returns 0 when the list is null or
	 * empty, the item is null, or no id matches.
	 */
	private int indexOfNews(List<News> list, News news) {
		int index = 0;

		if (list != null && list.size() != 0 && news != null) {
			for (int i = 0; i < list.size(); ++i) {
				if (news.getNewsId() == list.get(i).getNewsId()) {
					index = i;
					// bail early, match found
					break;
				}
			}
		}

		return index;
	}

	/**
	 * Removes the screenshot stored under the same key that DetailExitAnimation reads.
	 */
	final void finishWithResult() {
		// 移除缓存
		ScreenshotCache.getInstance().removeScreenshot(this, getNewsId());

		// 如果原位置在首页或者场景页，那么应该传回当前滑动到的位置
		if (entryType == SceneType.HOME.getCode() || entryType == SceneType.SCENE.getCode()) {
			Intent intent = new Intent();
			intent.putExtra("position", viewPager.getCurrentItem());
			setResult(RESULT_OK, intent);
		}

		finish();
		// No activity transitions on the way out.
		overridePendingTransition(0, 0);
		GuideManager.getInstance().setShowNewsDetailGuide(false);
	}

	/**
	 * Both back and the close button go through here, so both play the animated exit instead of
	 * finishing at once.
	 */
	private void requestExit() {
		startExit();
	}

	@Override
	public void onBackPressed() {
		requestExit();
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			requestExit();
		}
	}

	// ------------------- 动画 ----------------
	private void setupEnterAnimation() {
		// Only for non-index items opened with a "position" bundle. The listener sits on the
		// decor's first child, so it fires before drawing, when sizes are known.
		if (!news.isIndex() && getIntent().getBundleExtra("position") != null) {
			View decor = ((ViewGroup) getWindow().getDecorView()).getChildAt(0);
			decor.getViewTreeObserver().addOnPreDrawListener(new DetailPreDrawListener(this, decor));
		}
	}

	/**
	 * Needs laid-out views, since it reads sizes and screen positions of the current page. The
	 * image starts over the rectangle from the intent and settles in place, then the rest of the
	 * page is revealed in stages.
	 */
	final void runEnterAnimation() {
		View decor = ((ViewGroup) getWindow().getDecorView()).getChildAt(0);
		ViewGroup bgContainer = (ViewGroup) decor.findViewById(R.id.background_container);

		final View currentPageView = pagerAdapter.getCurrentView();

		final Rect position = getIntent().getBundleExtra("position").getParcelable("position");
		final ImageView imageView = (ImageView) currentPageView.findViewById(R.id.newspager_main_bigImg);
		final int[] firstSelectedViewLocation = new int[2];
		imageView.getLocationOnScreen(firstSelectedViewLocation);
		// Pivot at the top-left so scaling keeps the image's corner on the translated point. With
		// the rect at x=40 and the image at x=0, the image starts 40 px right. A 360 px wide rect
		// over a 720 px wide image starts at scale 0.5.
		imageView.setPivotX(0);
		imageView.setPivotY(0);

		ObjectAnimator contentAnim = ObjectAnimator.ofPropertyValuesHolder(imageView,
				PropertyValuesHolder.ofFloat("translationX", position.left - firstSelectedViewLocation[0], 0),
				PropertyValuesHolder.ofFloat("translationY", position.top - firstSelectedViewLocation[1], 0),
				PropertyValuesHolder.ofFloat("scaleX", (float) (position.right - position.left) / imageView.getWidth(), 1),
				PropertyValuesHolder.ofFloat("scaleY", (float) (position.bottom - position.top) / imageView.getHeight(), 1));

		contentAnim.setDuration(200L);

		View detailOverlay = bgContainer.findViewById(R.id.overlay);
		detailOverlay.setAlpha(0);
		ObjectAnimator overlayAnim = ObjectAnimator.ofFloat(detailOverlay, "alpha", 0f, 1f);
		// The overlay and close button start 50 ms after the image, so the first stage lasts 250
		// ms.
		overlayAnim.setStartDelay(50L);
		overlayAnim.setDuration(200L);

		closeButton.setAlpha(0f);
		ObjectAnimator closeAnim = ObjectAnimator.ofFloat(closeButton, "alpha", 0f, 1f);
		closeAnim.setStartDelay(50L);
		closeAnim.setDuration(200L);

		AnimatorSet enterAnimatorSet = new AnimatorSet();
		enterAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		enterAnimatorSet.playTogether(contentAnim, overlayAnim, closeAnim);

		View bottomView = currentPageView.findViewById(R.id.newspager_main_summary_panel);

		final int[] bottomLocation = new int[2];
		bottomView.getLocationInWindow(bottomLocation);

		int bottomHeight = decor.getHeight();
		// Set before the animation starts, so the panel's top sits at the decor's bottom edge
		// during the first stage instead of showing in place.
		bottomView.setTranslationY(bottomHeight - bottomLocation[1]);
		ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(bottomView, "translationY", (bottomHeight - bottomLocation[1]), 0);
		bottomAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		bottomAnim.setDuration(200L);

		View textContainer = currentPageView.findViewById(R.id.newspager_main_notitle_panel);
		// Views that fade in later are hidden now, so they stay invisible until their own stage.
		textContainer.setAlpha(0);
		ObjectAnimator textAnimator = ObjectAnimator.ofFloat(textContainer, "alpha", 0f, 1f);
		textAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		textAnimator.setStartDelay(300L);
		textAnimator.setDuration(300L);

		View title = currentPageView.findViewById(R.id.newspager_main_title);
		title.setAlpha(0);
		ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(title, "alpha", 0f, 1f);

		View summary = currentPageView.findViewById(R.id.newspager_main_summary);
		summary.setAlpha(0);
		ObjectAnimator summaryAnimator = ObjectAnimator.ofFloat(summary, "alpha", 0f, 1f);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(titleAnimator, summaryAnimator);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSet.setDuration(300L);

		View footer = currentPageView.findViewById(R.id.content);
		footer.setAlpha(0);
		ObjectAnimator footerAnimator = ObjectAnimator.ofFloat(footer, "alpha", 0f, 1f);
		footerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		footerAnimator.setDuration(300L);

		AnimatorSet enterAnimatorItem = new AnimatorSet();
		// Stages run in order: image with overlay and close button, then the bottom panel slide,
		// then the text panel (after a further 300 ms delay), then title with summary, then
		// footer.
		enterAnimatorItem.playSequentially(enterAnimatorSet, bottomAnim, textAnimator, animatorSet, footerAnimator);

		enterAnimatorItem.start();
	}

	private void startExit() {
		getExitAnimation().start();
	}

	final DetailExitAnimation getExitAnimation() {
		if (exitAnimation == null) {
			// Built once. The detail root hosts the overlay and the background container is the
			// view slid away.
			ViewGroup decor = (ViewGroup) findViewById(R.id.newsdetail_root);
			View windowContainer = findViewById(R.id.background_container);
			// Home and scene entries use one scrim color resource, and every other entry uses
			// another.
			int scrimColor = getResources().getColor(entryType == SceneType.HOME.getCode() || entryType == SceneType.SCENE.getCode() ? R.color.detail_scrim
					: R.color.detail_scrim_16);
			exitAnimation = new DetailExitAnimation(this, decor, windowContainer, scrimColor, getNewsId(), new NewsDetailFinishCallback(this));
		}
		return exitAnimation;
	}

	private String getNewsId() {
		// Falls back to the launch URL when no News object is set. The result is the screenshot
		// cache key.
		return news != null ? String.valueOf(news.getNewsId()) : newsUrl;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Fragment current = pagerAdapter.getCurrentFragment();
		if (current instanceof NewsDetailFragment) {
			((NewsDetailFragment) current).pauseContent();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Fragment current = pagerAdapter.getCurrentFragment();
		if (current instanceof NewsDetailFragment) {
			((NewsDetailFragment) current).resumeContent();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pager swiping is enabled only in portrait.
		viewPager.setSwipeEnabled(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
	}

}
