/*
 * Shows one news channel as a pull-to-refresh list inside an inflated layout, together with an
 * empty view, a hint header, a footer and a status line. The constructor inflates the layout and
 * wires the list's refresh, load-more, scroll and item-click listeners. bindChannel then creates
 * the adapter. Most public methods use the adapter without a null check, so bindChannel has to run
 * before them. Adapter and list events reach back into this view through the helper listener
 * objects, which call openNews, prefetchNews, updateStatusText and showHintDelayed.
 */
package io.topstory.news.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caribbean.util.ToastHelper;

import io.topstory.news.NewsAdapterListener;
import io.topstory.news.NewsImageLoadingListener;
import io.topstory.news.NewsListAdapter;
import io.topstory.news.NewsTopicActivity;
import io.topstory.news.data.DisplayStyle;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsTab;
import io.topstory.news.data.RefreshMode;
import io.topstory.news.data.SceneType;
import io.topstory.news.detail.launch.NewsDetailLauncher;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.log.PerfTracer;
import io.topstory.news.session.NewsSession;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.ImageLoaderUtil;
import io.topstory.news.util.LegacyTracker;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.util.TrackHelper;

import java.util.List;

import ru.drataren.now.R;

public class NewsContent extends FrameLayout implements View.OnClickListener {
    PullToRefreshListView listView;
    NewsListAdapter adapter;
    CommonEmptyView emptyView;
    NewsHintView hintView;
    /**
     * Created once per view and passed to every adapter that bindChannel builds, so it is shared
     * across channel switches.
     */
    private NewsImageLoadingListener newsCache = new NewsImageLoadingListener();
    TextView statusText;
    /**
     * Cleared whenever the window regains focus.
     */
    boolean refreshPending;
    /**
     * Defaults to the home scene code; it is replaced only when bindChannel gets a non-null
     * source.
     */
    private int channelId = SceneType.HOME.getCode();
    private NewsTab channel;

    private NewsAdapterListener adapterListener = new NewsListListener(this);
    private OnRefreshStartListener refreshListener = new ManualRefreshTrigger(this);
    private OnRefreshStartListener loadMoreListener = new AutoRefreshTrigger(this);
    private AdapterView.OnItemClickListener itemClickListener = new TabItemClickListener(this);

    public NewsContent(Context context) {
        this(context, null);
    }

    public NewsContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewsListAdapter getAdapter() {
        return adapter;
    }

    public void scrollToPositionIfHidden(int position) {
        int first = listView.getFirstVisiblePosition();
        // The visible range is derived from the child count: with first 10 and 5 children, last is
        // 14, so position 16 triggers a scroll while 12 does not.
        int last = first + listView.getChildCount() - 1;
        if (position < first || position > last) {
            adapter.notifyDataSetChanged();
            listView.smoothScrollToPosition(position);
        }
    }

    public void refreshFromTop() {
        listView.setSelection(0);
        // The header is forced open only while the list has content and is not already at its top.
        if (emptyView.getVisibility() != View.VISIBLE && !listView.isAtTop()) {
            listView.showHeaderFully();
        }
        adapter.startRefresh(RefreshMode.MANUAL.ordinal());
    }

    public void bindChannel(NewsTab newsTab, SceneType source) {
        channel = newsTab;
        // Each call builds a new adapter with its own NewsSession, replacing the previous one on
        // the list.
        adapter = new NewsListAdapter(new NewsSession(getContext(), newsTab), newsTab, newsCache);
        adapter.setListener(adapterListener);
        listView.setAdapter(adapter);

        // Rows in the funny tab get no item-click listener, so tapping them opens nothing through
        // openNews.
        if (NewsUtil.isFunnyTab(channel)) {
            listView.setOnItemClickListener(null);
        } else {
            listView.setOnItemClickListener(itemClickListener);
        }

        if (source != null) {
            channelId = source.getCode();
        }
    }

    public void addNews(List<News> items) {
        adapter.addNews(items);
    }

    public void autoRefresh() {
        adapter.refreshIfStale(RefreshMode.AUTO.ordinal());
        // Shows the loading state on the empty view; the list displays that view only while it has
        // no rows.
        emptyView.showLoading();
    }

    public long getLastNewsTime() {
        return adapter.getLastRefreshTime();
    }

    public void setLastNewsTime(long newsTime) {
        adapter.setLastRefreshTime(newsTime);
    }

    /**
     * The only adapter access here guarded against null, so it can be called before bindChannel.
     */
    public void clearAdapter() {
        if (adapter != null) {
            adapter.refreshSource();
        }
    }

    public List<News> getNewsList() {
        return adapter.getNews();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_news_list_content, this);
        findViews();
        // Runs after findViews, because refreshTheme reads the footer that bindListView sets.
        refreshTheme();
    }

    private void findViews() {
        emptyView = (CommonEmptyView) findViewById(R.id.commonEmptyView);
        emptyView.setOnClickListener(this);
        statusText = (TextView) findViewById(R.id.statusText);
        // Looked up before bindListView, which installs it as the list header.
        hintView = (NewsHintView) findViewById(R.id.hintView);

        bindListView();

        applyFont();
    }

    private void applyTheme() {
        ToastHelper.setBackground(statusText, NightModeUtils.getDrawable(getContext(), R.drawable.item_status_bar));
        statusText.setTextColor(NightModeUtils.getColor(getContext(), R.color.pinned_news_text));
    }

    private void applyFont() {
        FontHelper.applyDefaultFont(getContext(), statusText);
    }

    private void bindListView() {
        listView = (PullToRefreshListView) findViewById(R.id.newsListView);
        listView.setRefreshListener(refreshListener);
        listView.setLoadMoreListener(loadMoreListener);
        listView.setHeader(hintView);
        listView.setFooter(new NewsFooterView(getContext()));

        ScrollVisibilityListener scrollListener = new ScrollVisibilityListener(this, ImageLoaderUtil.getImageLoader(), false, true);
        listView.setOnScrollListener(scrollListener);

        // Installed for every list here; bindChannel may remove it later for the funny tab.
        listView.setOnItemClickListener(itemClickListener);
        listView.setEmptyView(emptyView);
    }

    void openNews(int position, View clickItem) {
        // Positions past the adapter's data, such as footer rows, are ignored.
        if (position >= adapter.getCount()) {
            return;
        }

        News targetNews = adapter.getNewsAt(position);
        targetNews.setPinned(true);

        // Topic items open NewsTopicActivity, saved items open the video player, and everything
        // else opens the detail page.
        if (targetNews.isLightInfo()) {
            Intent intent = new Intent(getContext(), NewsTopicActivity.class);
            intent.putExtra("news", targetNews);
            getContext().startActivity(intent);
            LegacyTracker.trackTopic("enter");
        } else if (targetNews.isSaved()) {
            NewsDetailLauncher.openVideo(getContext(), targetNews);
            TrackHelper.trackVideo("play", "in_list");
        } else {
            targetNews.setTabType(channel);
            PerfTracer.setNews(targetNews);
            PerfTracer.mark("start open detail page");

            View thumbView = clickItem.findViewById(R.id.thumbImage);
            int[] screenLocation = new int[2];
            thumbView.getLocationOnScreen(screenLocation);
            // The thumbnail's on-screen bounds are passed as "position"; a thumbnail at (20, 300)
            // measuring 120 by 90 gives Rect(20, 300, 140, 390).
            Rect position1 = new Rect(screenLocation[0], screenLocation[1], screenLocation[0] + thumbView.getWidth(), screenLocation[1] + thumbView.getHeight());

            Bundle bundle = new Bundle();
            bundle.putParcelable("position", position1);

            NewsDetailLauncher.start(getContext(), targetNews, bundle, channelId);
        }
    }

    final void prefetchNews(List<News> items) {
        // Fires 50 ms before the list's snap delay ends, never below 0: a 300 ms snap gives 250
        // ms, and a 30 ms snap gives 0.
        final int delay = Math.max(0, listView.getSnapDelay() - 50);
        ToastHelper.postDelayed(new RefreshNewsRunnable(this, items), delay);
    }

    void updateStatusText(boolean successful, int count) {
        statusText.setVisibility(View.VISIBLE);
        String statusTextStr;
        // Three outcomes: a failure message, a success message with the count, or a no-news
        // message when the refresh succeeded with zero items.
        if (!successful) {
            statusTextStr = getContext().getString(R.string.refresh_failed);
        } else if (count > 0) {
            statusTextStr = getContext().getString(R.string.news_refresh_success_count, String.valueOf(count));
        } else {
            statusTextStr = getContext().getString(R.string.no_news_now);
        }

        statusText.setText(statusTextStr);
    }

    final void showHintDelayed() {
        // HideLoadingRunnable runs one second later.
        ToastHelper.postDelayed(new HideLoadingRunnable(this), 1000);
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty view retries the load in manual mode and shows the loading state
        // again.
        if (v == emptyView) {
            adapter.refreshIfStale(RefreshMode.MANUAL.ordinal());
            emptyView.showLoading();
        }
    }

    public void refreshTheme() {
        applyTheme();
        NewsFooterView footer = (NewsFooterView) listView.getFooter();
        // The footer is read back from the list and checked for null before it is restyled.
        if (footer != null) {
            footer.updateTheme();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // On regaining focus the list is redrawn, if an adapter is bound, and any pending refresh
        // flag is cleared.
        if (hasWindowFocus && adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (hasWindowFocus) {
            refreshPending = false;
        }
    }

    boolean isSpecialNews(int position) {
        // The bounds check runs first, so an out-of-range position returns false without reading
        // the adapter.
        return position >= 0 && position < adapter.getCount() && DisplayStyle.isRefreshHint(adapter.getNewsAt(position));
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        listView.setGestureListener(listener);
    }
}
