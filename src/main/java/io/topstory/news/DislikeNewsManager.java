/*
 * Shows a popup next to a news item so the user can mark it as uninteresting, then removes that
 * item from the list adapter. dislikeNews removes index items at once; for other items it builds a
 * dialog, fills it with fixed, author and keyword reason chips, and measures the views to place
 * the panel below or above the anchor with an arrow pointing at it. The dialog, the item's newsId
 * and the submitted flag are shared fields. ReasonClickListener reads them later to collect the
 * selected reason keys, post them and call removeNewsAt. Static helpers also store favorite state
 * locally and on the server, and float a short-lived "+1" label.
 */
package io.topstory.news;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caribbean.util.DisplayManager;
import com.caribbean.util.ThemeUtil;
import com.caribbean.util.ToastHelper;

import io.topstory.news.data.DisplayStyle;
import io.topstory.news.data.Keyword;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsRequestWrapper;
import io.topstory.news.database.NewsDbManager;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.session.NewsSession;
import io.topstory.news.util.LegacyTracker;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.view.DislikeNewsReasonViewGroup;
import io.topstory.news.view.DislikeReasonTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.drataren.now.R;

public class DislikeNewsManager implements DialogInterface.OnDismissListener, View.OnClickListener {
	Context context;
	private NewsSession storage;
	NewsListAdapter adapter;
	/**
	 * Id of the item the open dialog was built for. ReasonClickListener compares it with the
	 * adapter's id at the saved position to find the item again if the list has shifted.
	 */
	long newsId;
	/**
	 * Reset to false each time a dialog is shown, and set to true by ReasonClickListener before
	 * the reasons are sent.
	 */
	boolean submitted;

	/**
	 * Parallel arrays: each display text pairs with the tag at the same index, and addFixedReasons
	 * uses them only when their lengths match.
	 */
	private String[] reasonTexts;
	private String[] reasonTags;
	private int margin;
	private int padding;
	private int minSpaceHeight;
	/**
	 * Ids that findViews looks up in the dialog content. Any view that createDialog, applyTheme or
	 * layoutArrow takes from the SparseArray must be listed here, or the lookup returns null.
	 */
	private int[] viewIds = { R.id.dislike_opt_bg, R.id.dislike_opt_arrow, R.id.dislike_opt_tail, R.id.dislike_opt_title, R.id.dislike_opt_ok,
			R.id.dislike_opt_items, R.id.dislike_opt_arrow2, R.id.dislike_opt_cancel };
	/**
	 * The dialog currently open, or null. onDismiss and dismiss clear it so that showDialog can
	 * open a new one.
	 */
	Dialog dialog;
	/**
	 * Captured when a dialog is shown. It selects the arrow drawables and decides which edge of
	 * the anchor calcArrowOffset measures from.
	 */
	private boolean nightMode;

	public DislikeNewsManager(Context context, NewsSession storage, NewsListAdapter adapter) {
		this.context = context;
		this.storage = storage;
		this.adapter = adapter;
		// Dimensions and reason arrays are read once here; createDialog and fillReasons depend on
		// them being loaded.
		loadResources(context);
	}

	private void loadResources(Context context) {
		Resources res = context.getResources();
		margin = res.getDimensionPixelSize(R.dimen.dislike_margin);
		padding = res.getDimensionPixelSize(R.dimen.dislike_padding);
		minSpaceHeight = res.getDimensionPixelSize(R.dimen.dislike_min_space_height);
		reasonTexts = res.getStringArray(R.array.news_report_reason_txt);
		reasonTags = res.getStringArray(R.array.news_report_reason_tag);
	}

	public void dislikeNews(View anchorView, int position) {
		// A null anchor or an out-of-range position is ignored. Index items are removed without a
		// dialog and with submitted false, so they are also dropped from the cached news in
		// storage.
		if (anchorView != null && position >= 0 && position < adapter.getCount()) {
			if (adapter.getNewsAt(position).isIndex()) {
				removeNewsAt(position, false);
			} else {
				showDialog(anchorView, position);
			}
		}
	}

	private void showDialog(View anchorView, int position) {
		// Only one dialog at a time: a call while one is showing is ignored.
		if (dialog == null || !dialog.isShowing()) {
			// This state must be set before createDialog, because applyTheme, calcArrowOffset and
			// layoutArrow read nightMode.
			submitted = false;
			newsId = adapter.getItemId(position);
			nightMode = ThemeUtil.isNightMode(context);
			dialog = createDialog(context, anchorView, position);
			dialog.show();
			LegacyTracker.trackUninterested("show", null);
		}
	}

	private Dialog createDialog(Context context, View anchorView, int position) {
		Dialog dialog = new Dialog(context, R.style.Drataren_Translucent_NoTitleBar);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.layout_dislike_news);
		dialog.setOnDismissListener(this);

		// Views are looked up, filled with reasons and themed before any measuring, so the panel's
		// measured height includes the reason chips.
		SparseArray<View> views = findViews(dialog, position);
		DislikeNewsReasonViewGroup reasonGroup = (DislikeNewsReasonViewGroup) views.get(R.id.dislike_opt_items);
		fillReasons(reasonGroup, position);
		applyTheme(views);
		int[] anchorLocation = new int[2];
		anchorView.getLocationOnScreen(anchorLocation);
		// measureView measures without constraints, so this is the anchor's natural size rather
		// than its laid-out size.
		int[] anchorSize = measureView(anchorView);
		int arrowOffsetX = calcArrowOffset(views, anchorLocation[0], anchorView, anchorSize[0]);
		int panelHeight = measureView(views.get(R.id.dislike_opt_bg))[1];
		// Placement 1 puts the panel below the anchor and 0 puts it above. The same value drives
		// both the Y position and which arrow is shown.
		int placement = calcPlacement(anchorLocation[1], anchorSize[1], panelHeight);
		int dialogY = calcDialogY(placement, anchorLocation[1], panelHeight, anchorSize[1], anchorView);

		layoutArrow(placement, views, arrowOffsetX);
		setDialogPosition(dialog, dialogY);
		return dialog;
	}

	private SparseArray<View> findViews(Dialog dialog, int position) {
		SparseArray<View> views = new SparseArray<View>();
		for (int id : viewIds) {
			views.put(id, dialog.findViewById(id));
		}
		// The OK listener captures the position at creation time. If the list changes in the
		// meantime, ReasonClickListener finds the item again by newsId.
		views.get(R.id.dislike_opt_ok).setOnClickListener(new ReasonClickListener(this, position));
		views.get(R.id.dislike_opt_cancel).setOnClickListener(this);
		return views;
	}

	private void fillReasons(DislikeNewsReasonViewGroup reasonGroup, int position) {
		// The reason group spans the screen width minus margin and padding on both sides; e.g. a
		// 1080px screen with margin 16 and padding 8 gives 1080 - 48 = 1032px.
		reasonGroup.getLayoutParams().width = DisplayManager.screenWidthPixel(context) - (margin + padding) * 2;
		ArrayList<View> childViews = new ArrayList<View>();
		Resources res = context.getResources();
		int height = res.getDimensionPixelSize(R.dimen.dislike_reason_item_height);
		// One LayoutParams instance, with wrap-content width and a fixed item height, is shared by
		// every reason view.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		News news = adapter.getNewsAt(position);
		// Chip order is fixed reasons, then the author, then up to two keywords.
		addFixedReasons(childViews, news, params);
		addKeywordReasons(childViews, news, params);
		reasonGroup.setReasons(childViews);
	}

	private void addFixedReasons(List<View> childViews, News news, ViewGroup.LayoutParams params) {
		// If the text and tag arrays differ in length, all fixed reasons are skipped rather than
		// pairing mismatched entries.
		if (reasonTexts.length == reasonTags.length) {
			for (int i = 0; i < reasonTexts.length; i++) {
				childViews.add(createReasonView(params, reasonTexts[i], reasonTags[i]));
			}
		}
		// The author is offered as a reason with key "source", unless the item is atlas-style or
		// has no author.
		if (!DisplayStyle.isAtlas(news) && !TextUtils.isEmpty(news.getAuthor())) {
			childViews.add(createReasonView(params, news.getAuthor(), "source"));
		}
	}

	private void addKeywordReasons(List<View> childViews, News news, ViewGroup.LayoutParams params) {
		List<Keyword> keywords = news.getKeywords();
		if (keywords == null) {
			return;
		}
		// Only the first two keywords are examined. A blank name is skipped but still uses up its
		// slot, because keys follow the list index; e.g. keywords [" ", "sport"] yield only k2 =
		// sport.
		final int MAX_NUM = 2;
		for (int i = 0; i < MAX_NUM && i < keywords.size(); i++) {
			String name = keywords.get(i).getName();
			if (name != null && !TextUtils.isEmpty(name.trim())) {
				childViews.add(createReasonView(params, name, "k" + (i + 1)));
			}
		}
	}

	/**
	 * The text set here is what collectSelectedReasons later reads back as the value, and the
	 * reason key is what gets posted to the server.
	 */
	private DislikeReasonTextView createReasonView(ViewGroup.LayoutParams params, String name, String reason) {
		DislikeReasonTextView child = new DislikeReasonTextView(context);
		child.setLayoutParams(params);
		child.setText(name);
		child.setReasonKey(reason);
		return child;
	}

	private void applyTheme(SparseArray<View> views) {
		View line = views.get(R.id.dislike_opt_tail);
		// Each colour and drawable is resolved through NightModeUtils; only the arrow also
		// branches on the nightMode field to pick its drawable.
		ToastHelper.setBackground(line, NightModeUtils.getDrawable(context, R.drawable.shape_news_dislike_line));

		TextView title = (TextView) views.get(R.id.dislike_opt_title);
		title.setTextColor(NightModeUtils.getColor(context, R.color.news_dislike_title));

		TextView ok = (TextView) views.get(R.id.dislike_opt_ok);
		ok.setTextColor(NightModeUtils.getColor(context, R.color.news_dislike_bottom_ok));
		ToastHelper.setBackground(ok, NightModeUtils.getDrawable(context, R.drawable.select_news_dislike_ok));

		TextView cancel = (TextView) views.get(R.id.dislike_opt_cancel);
		cancel.setTextColor(NightModeUtils.getColor(context, R.color.news_dislike_bottom_cancel));
		ToastHelper.setBackground(cancel, NightModeUtils.getDrawable(context, R.drawable.select_news_dislike_cancel));

		ImageView arrow = (ImageView) views.get(R.id.dislike_opt_arrow);
		arrow.setImageDrawable(NightModeUtils.getDrawable(context, nightMode ? R.drawable.shape_news_dislike_arrow_n_uninteresed
				: R.drawable.shape_news_dislike_arrow_uninteresed));
	}

	/**
	 * Returns the arrow's left margin. In night mode it is measured from the anchor's right edge
	 * inside its right padding; otherwise from the left edge inside the left padding, moved left
	 * by the arrow's width. Both are less the panel margin; e.g. anchor x 900, width 100, right
	 * padding 10 and margin 16 give 974 in night mode.
	 */
	private int calcArrowOffset(SparseArray<View> views, int anchorX, View anchorView, int anchorWidth) {
		int offsetX = 0;
		if (nightMode) {
			offsetX = anchorX + anchorWidth - anchorView.getPaddingRight() - margin;
		} else {
			int arrowWidth = measureView(views.get(R.id.dislike_opt_arrow))[0];
			offsetX = anchorX + anchorView.getPaddingLeft() - arrowWidth - margin;
		}
		return offsetX;
	}

	// 1 when there is enough room to show the panel below the anchor, 0 otherwise
	private int calcPlacement(int anchorY, int anchorHeight, int panelHeight) {
		// Room left under the anchor if the panel goes there; e.g. screen 1920, anchorY 1500,
		// panel 400 and anchor 100 leave -80, so placement is 0 and the panel goes above.
		int spaceBelow = DisplayManager.screenHeightPixel(context) - anchorY - panelHeight - anchorHeight;
		return spaceBelow > minSpaceHeight ? 1 : 0;
	}

	private int calcDialogY(int placement, int anchorY, int panelHeight, int anchorHeight, View anchorView) {
		// The status bar height is taken off the screen-based anchor Y. For example, with anchorY
		// 500 and status bar 60: below, an anchor of 100 with bottom padding 10 gives 530; above,
		// a panel of 400 with top padding 10 gives 50.
		int statusBarHeight = getStatusBarHeight();
		if (placement == 1) {
			return anchorY - statusBarHeight + anchorHeight - anchorView.getPaddingBottom();
		} else {
			return anchorY - statusBarHeight - panelHeight + anchorView.getPaddingTop();
		}
	}

	private void layoutArrow(int placement, SparseArray<View> views, int offsetX) {
		View arrow = views.get(R.id.dislike_opt_arrow);
		// Below the anchor the top arrow is used. Above it, the top arrow is hidden and the second
		// arrow is shown. Either arrow is left-aligned, with offsetX as its left margin.
		if (placement == 1) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(arrow.getLayoutParams());
			params.gravity = Gravity.LEFT;
			params.setMargins(offsetX, 0, 0, 0);
			arrow.setLayoutParams(params);
		} else {
			arrow.setVisibility(View.GONE);
			ImageView arrow2 = (ImageView) views.get(R.id.dislike_opt_arrow2);
			arrow2.setImageDrawable(NightModeUtils.getDrawable(context, nightMode ? R.drawable.shape_news_dislike_arrow_n_uninteresed2
					: R.drawable.shape_news_dislike_arrow_uninteresed2));
			arrow2.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(arrow2.getLayoutParams());
			params.gravity = Gravity.LEFT;
			params.setMargins(offsetX, 0, 0, 0);
			arrow2.setLayoutParams(params);
		}
	}

	private void setDialogPosition(Dialog dialog, int y) {
		Window window = dialog.getWindow();
		// With top-left gravity, wlp.y is an offset from the top. The full width keeps the arrow's
		// left margin, computed from screen X, lined up with the anchor.
		window.setGravity(Gravity.TOP | Gravity.LEFT);

		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.y = y;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);
	}

	/**
	 * Walks the reason group's direct children and keeps each selected DislikeReasonTextView that
	 * has a non-empty key, mapping key to shown text. Because this is a HashMap, a duplicate key
	 * keeps the last view's text, and on-screen order is lost.
	 */
	Map<String, String> collectSelectedReasons(Dialog dialog) {
		Map<String, String> selectedReasons = new HashMap<String, String>();
		ViewGroup reasonGroup = (ViewGroup) dialog.findViewById(R.id.dislike_opt_items);
		int childCount = reasonGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = reasonGroup.getChildAt(i);
			if (child instanceof DislikeReasonTextView) {
				DislikeReasonTextView view = (DislikeReasonTextView) child;
				if (view.isSelected()) {
					String reasonKey = view.getReasonKey();
					if (!TextUtils.isEmpty(reasonKey)) {
						selectedReasons.put(reasonKey, view.getText().toString());
					}
				}
			}
		}
		return selectedReasons;
	}

	/**
	 * Copies the keys in HashMap iteration order. An empty map gives an empty list, which
	 * reportReasons tracks as "default".
	 */
	List<String> toKeyList(Map<String, String> selectedReasons) {
		List<String> keyList = new ArrayList<String>();
		Set<String> keySet = selectedReasons.keySet();
		for (String key : keySet) {
			keyList.add(key);
		}
		return keyList;
	}

	void sendDislikeReasons(long newsId, List<String> reasons) {
		// The callback only logs the outcome; nothing is retried on failure.
		NewsRequestWrapper.getInstance().postDislikeReason(newsId, reasons, new DislikeNewsCallback(this));
	}

	/**
	 * When submitted is false, the item is first removed from the cached news in storage; that
	 * lookup has to read the id at this position before the adapter removes it. In every case the
	 * item leaves the adapter's list, the list is refreshed and the reported toast is shown.
	 */
	void removeNewsAt(int position, boolean submitted) {
		if (!submitted) {
			long newsId = adapter.getItemId(position);
			removeFromStorage(newsId);
		}
		adapter.getNews().remove(position);
		adapter.notifyDataSetChanged();
		ToastHelper.showToast(context, R.string.news_reported_tip);
	}

	/**
	 * Looks for the id among the first 20 entries of getRecentNews. If it is found, that list is
	 * saved as the cache without it; otherwise storage is left untouched.
	 */
	private void removeFromStorage(long newsId) {
		List<News> newsList = getRecentNews();
		int len = Math.min(newsList.size(), 20);
		int position = -1;
		for (int i = 0; i < len; i++) {
			News news = newsList.get(i);
			if (news.getNewsId() == newsId) {
				position = i;
				break;
			}
		}
		if (position >= 0) {
			newsList.remove(position);
			storage.saveCachedNews(newsList);
		}
	}

	/**
	 * Copies adapter items while skipping refresh hints. The loop stops after taking a non-hint
	 * item at index 20 or higher, so with no hints it returns 21 items, and fewer when hints fall
	 * in the first 21.
	 */
	private List<News> getRecentNews() {
		List<News> newsList = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (!DisplayStyle.isRefreshHint(adapter.getNewsAt(i))) {
				newsList.add(adapter.getNewsAt(i));
				if (i >= 20) {
					break;
				}
			}
		}
		return newsList;
	}

	/**
	 * Uses the platform's status_bar_height dimen when the identifier lookup finds it, and the
	 * app's default dimen when the lookup returns 0.
	 */
	private int getStatusBarHeight() {
		Resources res = context.getResources();
		int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId <= 0) {
			resourceId = R.dimen.default_status_bar_height;
		}
		return res.getDimensionPixelSize(resourceId);
	}

	/**
	 * Runs for every dismissal, including back press and outside touch, so showDialog can open a
	 * new dialog afterwards.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		this.dialog = null;
	}

	public void dismiss() {
		// Does nothing when no dialog is open or showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Only the cancel button uses this listener; the OK button goes to ReasonClickListener.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dislike_opt_cancel) {
			dismiss();
		}
	}

	/**
	 * Measures with UNSPECIFIED specs both ways, so the view reports the size it wants with no
	 * parent limit, returned as {width, height}. The view's measured size is overwritten as a side
	 * effect.
	 */
	public static int[] measureView(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		return new int[] { v.getMeasuredWidth(), v.getMeasuredHeight() };
	}

	/**
	 * Records the like state in the local database first and then posts it to the server; the
	 * server's reply is only logged.
	 */
	public static void updateFavorite(Context context, boolean mFavorite, long newsId) {
		NewsDbManager.getInstance().addLikeState(context, mFavorite, newsId, NewsUtil.getUserId(), NewsUtil.getSessionKey());
		notifyServer(mFavorite, newsId);
	}

	public static void updateFavoriteWithViews(Context context, boolean mFavorite, long newsId, View keywordLayout, View recommendLikeLabel) {
		updateFavorite(context, mFavorite, newsId);
	}

	private static void notifyServer(boolean isFavorite, long newsId) {
		NewsRequestWrapper.getInstance().postLikeStatus(isFavorite, newsId, NewsUtil.getUserId(), new NotifyServerCallback());
	}

	/**
	 * Floats a "+1" label in its own window at the horizontal middle of keywordLayout, one item
	 * height above the item's top. DismissToastRunnable, posted on the item, removes it after the
	 * favor_add_one_duration delay.
	 */
	public static void showPlusOneToast(Context context, boolean mFavorite, View keywordLayout, View item) {
		TextView textView = new TextView(context);
		textView.setText("+1");
		textView.setTextColor(NightModeUtils.getColor(context, R.color.favor_add1_toast_text));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.favor_add_one_text_size));
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.TRANSLUCENT;
		params.windowAnimations = R.style.Drataren_CustomToast_Animation;
		params.type = 2005;
		// Not focusable and not touchable, so the label never takes input from the screen beneath
		// it.
		params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		params.gravity = Gravity.START | Gravity.TOP;

		int[] location = new int[2];
		keywordLayout.getLocationOnScreen(location);
		int offsetX = location[0];
		// For example, keywordLayout at x 200 with width 300 gives x 350, and an item at y 800
		// with height 120 gives y 680.
		params.x = offsetX + keywordLayout.getWidth() / 2;
		item.getLocationOnScreen(location);
		int offsetY = location[1];
		params.y = offsetY - item.getHeight();

		ToastHelper.addWindowView(context, textView, params);

		Runnable r = new DismissToastRunnable(textView, context);
		item.postDelayed(r, context.getResources().getInteger(R.integer.favor_add_one_duration));
	}
}
