package io.topstory.news;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caribbean.util.Checks;
import com.caribbean.util.Log;
import com.caribbean.util.ToastHelper;

import io.topstory.news.common.data.DisplayStyle;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsTab;
import io.topstory.news.data.NewsType;
import io.topstory.news.data.RefreshMode;
import io.topstory.news.session.NewsSession;
import io.topstory.news.util.JsonResponses;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.view.NewsItemBinder;
import io.topstory.news.view.NewsItemView;
import io.topstory.news.view.ThemedItemView;
import io.topstory.news.view.VideoNewsView;
import io.topstory.news.view.WideNewsView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The adapters connecting the News-UI and underlying News-Source
 *
 */
public class NewsListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The context of the News-Source
     */
    private Context context;
    /**
     * Dislike-news menu manager
     */
    private DislikeNewsManager moreMenu;

    /**
     * The tab's news list
     */
    List<News> news;
    /**
     * Set of known News ids
     */
    private Set<Long> knownIds = new HashSet<>();

    /**
     * The current refresh task
     */
    NewsRequestTask refreshTask;
    /**
     * The current load-more task
     */
    NewsRequestTask loadMoreTask;
    /**
     * Connects news list with the UI
     */
    NewsAdapterListener listener;
    /**
     * True until the first refreshed news arrive
     */
    boolean initialLoad = true;
    /**
     * The news-source of tab data
     */
    NewsSession source;
    /**
     * Smallest news id received, stored per tab
     */
    long minNewsId = 0;
    /**
     * Largest news id received, stored per tab
     */
    long maxNewsId = 0;
    /**
     * The tab shown by this adapter
     */
    private NewsTab tab;
    /**
     * Count of the News list
     */
    private int itemCount;
    /**
     * Passed to the item views when binding news
     */
    private NewsImageLoadingListener presenter;

    /**
     * Returns news.
     *
     * @return news
     */
    public List<News> getNews() {
        return news;
    }

    /**
     * Prepends the given news and refreshes the list.
     *
     * @param news
     */
    public void addNews(List<News> news) {
        prependNews(news);
        notifyDataSetChanged();
    }

    /**
     * The last news-refresh time.
     *
     * @return Last news-refresh time in milliseconds
     */
    public long getLastRefreshTime() {
        return source.getLastUpdateTime();
    }

    /**
     * Method for setting last refresh time of News-Source.
     *
     * @param last
     */
    public void setLastRefreshTime(long last) {
        source.setLastUpdateTime(last);
    }

    /**
     * Cancels the News-Source's ongoing request.
     */
    public void refreshSource() {
        source.cancelLoad();
    }

    /**
     * Constructor for initializing the News-list.
     *
     * @param source    The News-Source of tab's data
     * @param t    The tab instance
     * @param presenter Passed to the item views when binding news
     */
    public NewsListAdapter(NewsSession source, NewsTab t, NewsImageLoadingListener presenter) {
        this.context = source.getContext();
        this.news = new ArrayList<>();
        this.source = source;
        this.tab = t;
        this.presenter = presenter;

        // Both ids are stored per tab under "max_news_id_<tab id>" and "min_news_id_<tab id>",
        // with 0 when absent.
        maxNewsId = PreferenceManager.getDefaultSharedPreferences(
                context).getLong("max_news_id_" + t.id, 0);
        minNewsId = PreferenceManager.getDefaultSharedPreferences(
                context).getLong("min_news_id_" + t.id, 0);

        // The stored min id is compared with the clock in milliseconds: older than 24 * 3600 *
        // 1000 = 86,400,000 ms and it drops to 0, so the next batch's minimum replaces it.
        if (minNewsId + 24 * 3600 * 1000 < System.currentTimeMillis()) {
            minNewsId = 0;
        }
    }

    /**
     * Adds newer news at the head of the list; a news already known replaces its old entry.
     *
     * @param news
     */
    synchronized void prependNews(List<News> news) {
        // Null and empty batches change nothing, and initialLoad stays true.
        if (news == null || news.isEmpty()) {
            return;
        } else {
            // Any non-empty batch ends the initial load, even one whose news are all hidden or
            // duplicates.
            initialLoad = false;

            // Walking backwards and inserting at 0 keeps the batch order at the head: A, B, C
            // becomes A, B, C, old news.
            for (int i = news.size() - 1; i >= 0; i--) {
                News n = news.get(i);
                // A known id replaces its old entry by moving the new copy to the head. If the old
                // entry is no longer in the list, the news is dropped. Both cases are logged.
                if (knownIds.contains(n.getNewsId())) {
                    News oldNews = findNewsById(n.getNewsId());
                    if (oldNews != null) {
                        this.news.remove(oldNews);
                        this.news.add(0, n);
                    }
                    Log.e("NewsAdapter",
                            "Duplicate News received %s", n.getNewsId()
                    );
                } else {
                    insertNews(n, 0);
                }
            }

            // The range covers the whole batch, including duplicates and news hidden in this tab.
            updateIdRange(news);
        }
    }

    /**
     * Because the order of News-Source is not ordered by News-Id necessarily, so ensure no
     * duplications are appended to the end of news list.
     *
     * @param news Newly fetched News.
     */
    synchronized void appendNews(List<News> news) {
        if (news == null || news.isEmpty()) {
            return;
        } else {
            // Known ids move their new copy to the end. Unknown ones are appended unless hidden.
            for (News n : news) {
                // avoid duplicated news items
                if (knownIds.contains(n.getNewsId())) {
                    News oldNews = findNewsById(n.getNewsId());
                    if (oldNews != null) {
                        this.news.remove(oldNews);
                        this.news.add(n);
                    }
                    Log.e("NewsAdapter",
                            "Duplicate News received %s", n.getNewsId()
                    );
                } else {
                    insertNews(n, -1);
                }
            }

            updateIdRange(news);
        }
    }

    /**
     * Inserts new-Arrived news into current list, unless it is hidden in this tab.
     * @param news Newly arrived news
     * @param position Its position in the news list, -1 for the end
     */
    private void insertNews(News news, int position) {
        // Hidden news never enter knownIds, so each new arrival of one is checked again.
        if (!shouldHideNews(news)) {
            knownIds.add(news.getNewsId());
            if (position == -1) {
                this.news.add(news);
            } else {
                this.news.add(position, news);
            }
        }
    }

    /**
     * Returns whether the news must not be shown in this tab.
     * @param news
     * @return
     */
    private boolean shouldHideNews(News news) {
        // A funny-style tab shows only funny news that have non-empty funny text; other tabs show
        // everything.
        if (tab.type == DisplayStyle.FUNNY.getCode()) {
            if (news.getNewsType() != NewsType.FUNNY.getValue()) {
                return true;
            } else if (TextUtils.isEmpty(news.getFunnyText())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Whenever a batch of News arrives from the source, update the news-Ids' range.
     * @param news
     */
    private void updateIdRange(List<News> news) {
        // With no news lacking a hot type, the range is (Long.MAX_VALUE, -1).
        Pair<Long, Long> idRange = computeIdRange(news);
        // maxNewsId only grows.
        maxNewsId = idRange.second > maxNewsId ? idRange.second : maxNewsId;
        // minNewsId takes the batch minimum when it is smaller or when no minimum is held yet (0
        // or less) and the batch had a news without a hot type.
        minNewsId = idRange.first < minNewsId || (minNewsId <= 0 && idRange.second != -1)
                ? idRange.first : minNewsId;
        // Ids are persisted only when the batch had a news without a hot type.
        if (idRange.second != -1) {
            PreferenceManager.getDefaultSharedPreferences(
                    context).edit().putLong("max_news_id_" + tab.id, maxNewsId
            ).commit();
            PreferenceManager.getDefaultSharedPreferences(
                    context).edit().putLong("min_news_id_" + tab.id, minNewsId
            ).commit();
        }
    }

    /**
     * Returns the News uniquely specified by newsId.
     * @param newsId
     * @return
     */
    public synchronized News findNewsById(long newsId) {
        News result = null;
        for (News news : this.news) {
            if (news.getNewsId() == newsId) {
                result = news;
                break;
            }
        }
        return result;
    }

    /**
     * Computes the min/max ID from the arrived news without a hot type.
     * @param news Made of a list of News
     * @return
     */
    private Pair<Long, Long> computeIdRange(List<News> news) {
        // Hot news are left out. For ids 5, 9 and 7 with 9 hot, the range is (5, 7).
        long minId = Long.MAX_VALUE;
        long maxId = -1;
        for (News n : news) {
            if (TextUtils.isEmpty(n.getHotType())) {
                minId = Math.min(minId, n.getNewsId());
                maxId = Math.max(maxId, n.getNewsId());
            }
        }
        return new Pair<>(minId, maxId);
    }

    @Override
    public void notifyDataSetChanged() {
        // getCount serves this cached size, so list changes show only after a notify call.
        this.itemCount = news.size();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        this.itemCount = news.size();
        super.notifyDataSetInvalidated();
    }

    @Override
    public synchronized int getCount() {
        // An empty cached count is recomputed on each call, so a list filled before any notify
        // still shows.
        if (itemCount <= 0) {
            itemCount = news.size();
        }
        return itemCount;
    }

    /**
     * Retrieves the News based on its position.
     * @param position
     * @return
     */
    public synchronized News getNewsAt(int position) {
        // An out-of-range position throws from the list.
        News n = news.get(position);
        Checks.check(n);
        return n;
    }

    @Override
    public Object getItem(int position) {
        return getNewsAt(position);
    }

    @Override
    public long getItemId(int position) {
        return getNewsAt(position).getNewsId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        News n = getNewsAt(position);
        // The tab decides the row view first, and only plain tabs choose per news. A recycled view
        // is reused only when it has the wanted class. Every class must implement NewsItemBinder,
        // because the view is cast to it before binding.
        if (NewsUtil.isFunnyTab(tab)) {
            if (!(convertView instanceof FunnyNewsView)) {
                convertView = new FunnyNewsView(context);
            }
        } else if (NewsUtil.isAtlasTab(tab)) {
            if (!(convertView instanceof ThemedItemView)) {
                convertView = new ThemedItemView(context);
            }
        } else if (NewsUtil.isVideoTab(tab)) {
            if (!(convertView instanceof WideNewsView)) {
                convertView = new WideNewsView(context);
            }
        } else {
            if (n.isIndex()) {
                if (!(convertView instanceof VideoNewsView)) {
                    convertView = new VideoNewsView(context);
                }
            } else {
                if (!(convertView instanceof NewsItemView)) {
                    convertView = new NewsItemView(context);
                }
                // onClick finds the row of the more button by its position tag.
                View moreButton = convertView.findViewById(2131624305);
                moreButton.setTag(position);
                moreButton.setOnClickListener(this);
            }
        }

        ((NewsItemBinder) convertView).bind(n, presenter);
        return convertView;
    }

    /**
     * Sets the connector to the UI.
     * @param l
     */
    public void setListener(NewsAdapterListener l) {
        this.listener = l;
    }

    /**
     * Starts a refresh if one is due for the given refresh mode.
     * @param type
     */
    public void refreshIfStale(int type) {
        // Does nothing when no refresh is due.
        if (shouldRefresh(type)) {
            startRefresh(type);
        }
    }

    /**
     * Starts a refresh task unless the current one has run for less than 3 seconds.
     * @param type
     */
    public void startRefresh(int type) {
        // A refresh that has run for under 3000 ms blocks a new one. An older one is cancelled and
        // replaced. The slot empties when a result arrives.
        if (refreshTask == null
                || refreshTask.getElapsedTime() >= 3000) {
            if (refreshTask != null) {
                refreshTask.cancel();
            }
            refreshTask = new NewsRequestTask(this, true, type);
            refreshTask.start();
        }
    }

    /**
     * Starts loading more news using existing listener.
     */
    public void loadMore() {
        loadNextPage(false, null);
    }

    /**
     * Returns, as a JSON response, up to limit news following the given one,
     * loading more news if needed.
     * @param newsId
     * @param limit
     * @return
     */
    public synchronized JSONObject getNewsAfter(long newsId, int limit) {
        JSONObject result;
        // An unknown id gives an unknown-error response.
        int newsPos = indexOfNews(newsId);

        if (newsPos < 0) {
            result = JsonResponses.unknownErrorResponse();
        } else {
            int pageSize = source.getBatchSize();
            // A limit of 0 or less, or above the batch size, becomes the batch size.
            if (limit <= 0 || limit > pageSize) {
                limit = pageSize;
            }

            int statusCode = 200;
            // Loads another page when fewer than limit news follow. For example, at position 5
            // with limit 10 and 12 news, 16 > 12.
            if (newsPos + limit + 1 > news.size()) {
                loadNextPage(true, null);
                // The source's code decides success, and the position is looked up again since the
                // list may have changed.
                statusCode = source.getResponseCode();
                if (statusCode == 200) {
                    newsPos = indexOfNews(newsId);
                }
            }

            int startPos = newsPos + 1;
            // Position 5, limit 10 and 12 news give start 6 and end 12, which is 6 news.
            int endPos = Math.min(startPos + limit, news.size());

            // Nothing after the news: an empty array on success, otherwise an error response.
            if (startPos >= endPos) {
                result = statusCode == 200
                        ? JsonResponses.arrayDataResponse(new JSONArray())
                        : JsonResponses.errorResponse();
            } else {
                result =
                        JsonResponses.arrayDataResponse(
                                NewsUtil.newsListToJson(
                                        news.subList(startPos, endPos)
                                )
                        );
            }
        }
        return result;
    }

    /**
     * Delivers the news following the given one to the callback, loading more if needed.
     *
     * @param newsId   The last news-Id received.
     * @param callback Receives the news
     */
    public synchronized void loadNewsAfter(long newsId, NewsAdapterListener callback) {
        int newsPos = indexOfNews(newsId);
        // An unknown id gives -1, so delivery starts at position 0, or a page is loaded when the
        // list is empty.
        loadNewsAt(newsPos, callback);
    }

    /**
     * Triggers loading more news and activates the callback passed in.
     *
     * @param index    The position at which the news-list need to be loaded.
     * @param callback The news-adapter's listener
     */
    private void loadNewsAt(int index, NewsAdapterListener callback) {
        int pageSize = source.getBatchSize();
        // At or past the last news a page is fetched. Otherwise the news already held are
        // delivered after 300 ms.
        if (index >= news.size() - 1) {
            loadNextPage(true, callback);
        } else {
            if (callback != null) {
                callback.onLoadStart();
            }

            ToastHelper.postDelayed(new NewsLoadMoreRunnable(this, index, pageSize, callback), 300l);
        }
    }

    /**
     * There are three measures to decide whether to refresh news or not : refresh mode,
     * news source's last update time and news adapter's count.
     *
     * @param type Refresh mode
     * @return
     */
    private boolean shouldRefresh(int type) {
        // Manual always refreshes. Any mode refreshes 300000 ms (5 minutes) after the last update.
        // Auto also refreshes when the list is empty (&& binds before ||).
        return type == RefreshMode.MANUAL.ordinal()
                || System.currentTimeMillis() - source.getLastUpdateTime() >= 300000
                || type == RefreshMode.AUTO.ordinal() && getCount() <= 0;
    }

    /**
     * Loops through news-list and returns the index of the news with corresponding newsId.
     * @param newsId
     * @return
     */
    private int indexOfNews(long newsId) {
        // Returns -1 when the id is not in the list.
        int index = -1;
        int i = 0;
        int n = news.size();
        while (i < n) {
            if (news.get(i).getNewsId() == newsId) {
                index = i;
                break;
            }
            i++;
        }
        return index;
    }

    /**
     * Create a loadNext-task.
     *
     * @param useListener   Whether to report to the callback instead of the adapter's listener.
     * @param callback      The callback receiving the loaded news
     */
    private void loadNextPage(boolean useListener, NewsAdapterListener callback) {
        // Same 3000 ms rule as startRefresh. When skipped, the given callback is never called.
        if (loadMoreTask == null
                || loadMoreTask.getElapsedTime() >= 3000) {
            if (loadMoreTask != null) {
                loadMoreTask.cancel();
            }

            // false makes this a load-more task, which appends and requests from the min id.
            loadMoreTask = new NewsRequestTask(this, false);
            loadMoreTask.setCallback(callback);
            loadMoreTask.setUseListener(useListener);
            loadMoreTask.start();
        }
    }

    /**
     * Returns the news id to request news from.
     *
     * @param loadType      1 for a refresh, otherwise a load-more
     * @param maxNewsId     item's maxID
     * @param minNewsId     item's minID
     * @return
     */
    final long chooseRequestId(int loadType, long maxNewsId, long minNewsId) {
        // A refresh requests from the max id, a load-more from the min id. Negative ids become 0.
        long nid = loadType == 1
                ? Math.max(0, maxNewsId)
                : Math.max(0, minNewsId);
        Log.d("NewsAdapter", "Request News from id : " + String.valueOf(nid));
        return nid;
    }

    @Override
    public void onClick(View v) {
        // view id of the more button
        if(v.getId() == 2131624305) {
            // The menu is created on the first click and reused.
            if (moreMenu == null) {
                moreMenu = new DislikeNewsManager(context, source, this);
            }

            Object tag = v.getTag();
            // Clicks on a view without an Integer tag are ignored.
            if (tag != null && tag instanceof Integer) {
                moreMenu.dislikeNews(v, (Integer)tag);
            }
        }
    }

    public DislikeNewsManager getMoreMenu() {
        return moreMenu;
    }
}
