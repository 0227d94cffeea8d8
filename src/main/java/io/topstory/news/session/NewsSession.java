/*
 * Holds the news list of one channel: it reads the channel's cache file once, asks
 * NewsRequestWrapper for more news and hands the reply to a SessionLoadCallback. That callback
 * calls back into filterNew, assignChannel and mergeNews, and it writes responseCode, cachedNews
 * and lastUpdateTime directly, which is why those fields are package-private. Shown news ids live
 * in a per-channel temp file. The time of the last successful refresh lives in default shared
 * preferences under "last_update_time_" plus the channel id.
 */
package io.topstory.news.session;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.caribbean.util.IOUtilities;
import com.caribbean.util.Log;

import io.topstory.news.ConfigProviderProxy;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsRequestWrapper;
import io.topstory.news.data.NewsTab;
import io.topstory.news.data.NewsType;
import io.topstory.news.common.data.DisplayStyle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsSession {
    private static final String TAG = "NewsSession";
    /**
     * Number of items asked for by any request that is not a pull-down.
     */
    private static final int DISPLAY_BATCH_SIZE = 5;
    /**
     * Upper bound on cachedNews after a merge; SessionLoadCallback also uses it to trim.
     */
    static final int MAX_CACHE_SIZE = 20;
    static final int RESPONSE_CODE_OK = 200;
    private static final int TYPE_PULL_DOWN = 1;
    private static final long TIME_24_HOUR = 86400000L;

    Context context;
    NewsTab channel;
    /**
     * Becomes true after the first loadCachedNews call on any path, so the cache file is read at
     * most once per session.
     */
    private volatile boolean loaded = false;
    /**
     * Replaced wholesale by mergeNews and SessionLoadCallback rather than edited in place, so
     * outside holders of the old list do not see later changes.
     */
    List<News> cachedNews;
    private NewsRequestWrapper store;
    private Set<Long> shownIds; // already showed news id, should not display twice!
    /**
     * Set by SessionLoadCallback: 200 on success, the error code on failure; it stays 0 until the
     * first reply.
     */
    int responseCode;

    // 上次刷新列表的时间（成功刷新，不带来新数据也算）
    long lastUpdateTime;


    public NewsSession(Context context, NewsTab channel) {
        this.context = context;
        this.cachedNews = new ArrayList<News>();
        this.channel = channel;
        store = NewsRequestWrapper.getInstance();
        shownIds = loadShownIds();
        // Restores the last refresh time saved by SessionLoadCallback; 0 means this channel has
        // never refreshed.
        lastUpdateTime = PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("last_update_time_" + channel.id, 0);

    }

    public Context getContext() {
        return context;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getBatchSize() {
        return DISPLAY_BATCH_SIZE;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Cancels pending load requests of this channel.
     */
    public void cancelLoad() {
        store.cancelRequest(channel.name);
    }

    /**
     * When loadCache is true and this is the first load, the cached list is read and later passed
     * through to the callback. That lets the callback show it on failure or merge it on success.
     * Any exception is only logged, so in that case the listener is never called.
     */
    public void loadNews(int requestType, boolean loadCache, long minId, long maxId,
                         int styleFlag, boolean ignoreExpirationDate, NewsSessionListener listener) {
        try {
            List<News> preNews = null;
            if (loadCache) {
                preNews = loadCachedNews();
            }
            // 未指定maxId时，取缓存中最小的id
            if (maxId <= 0 && preNews != null && preNews.size() > 0) {
                maxId = preNews.get(0).getNewsId();
                for (News news : preNews) {
                    maxId = (maxId > news.getNewsId()) ? news.getNewsId() : maxId;
                }
            }

            int count = getRequestCount(requestType, loadCache);
            requestNews(requestType, count, minId, maxId, styleFlag, ignoreExpirationDate, listener, preNews);
        } catch (Exception e) {
            Log.w(TAG, e.getMessage(), e);
        }
    }

    /**
     * Reads the cached news only once per session; returns null after the first call.
     */
    private synchronized List<News> loadCachedNews() {
        if (loaded) return null;
        List<News> cachedList = new ArrayList<News>();
        File file = getCacheFile();
        if (!file.exists()) {
            loaded = true;
            return cachedList;
        }

        String content = IOUtilities.a(file.getPath());
        if (TextUtils.isEmpty(content)) {
            loaded = true;
            return cachedList;
        }

        try {
            JSONArray array = new JSONObject(content).optJSONArray("datas");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObj = array.optJSONObject(i);
                try {
                    News news = News.parseLightNews(jsonObj);
                    if (news != null)
                        cachedList.add(news);
                } catch (JSONException e) {
                    Log.w(TAG, e.getMessage(), e);
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage(), e);
        } catch (Exception e) {
            Log.w(TAG, e.getMessage(), e);
        } finally {
            // Set in finally so that even a parse failure stops later calls from retrying the
            // file.
            loaded = true;
        }
        return cachedList;
    }

    /**
     * Writes {"datas":[...]} in the shape loadCachedNews reads. A null or empty list returns
     * early, so the previous cache file is left as it was.
     */
    public void saveCachedNews(List<News> newsList) {
        if (newsList == null || newsList.size() <= 0) return;
        try {
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            for (int i = 0; i < newsList.size(); i++) {
                array.put(newsList.get(i).toJsonWithInfo());
            }
            json.put("datas", array);
            File file = getCacheFile();
            IOUtilities.saveToFile(file, json.toString(), "UTF-8");
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage(), e);
        } catch (IOException e) {
            Log.w(TAG, e.getMessage(), e);
        }

    }

    private File getCacheFile() {
        return ConfigProviderProxy.getInstance().getFileDir(channel.id);
    }

    private File getShownIdsFile() {
        return ConfigProviderProxy.getInstance().getTempDir(channel.id);
    }

    private void requestNews(int requestType, int count, long minId, long maxId, int styleFlag,
                             boolean ignoreExpirationDate, NewsSessionListener listener, List<News> preNews) {
        // Seconds since the last successful refresh; with lastUpdateTime 0 this is seconds since
        // the epoch.
        long elapseFromLastUpdate = elapsedSinceUpdate();
        store.requestNewsList(channel, requestType, minId, maxId, count, elapseFromLastUpdate, styleFlag, ignoreExpirationDate,
                new SessionLoadCallback(this, preNews, requestType, listener));
    }

    /**
     * Returns those not shown news in the given list
     */
    final List<News> filterNew(List<News> newsList) {
        if (newsList == null || newsList.size() == 0) return null;
        boolean shownChanged = false;
        boolean isFunny = channel.type == DisplayStyle.FUNNY.getCode();
        List<News> filteredList = new ArrayList<News>();
        for (News news : newsList) {
            if (shownIds.contains(news.getNewsId())) continue;
            // 搞笑tab只展示搞笑新闻，要排除掉不是搞笑新闻的
            if(isFunny && news.getNewsType() != NewsType.FUNNY.getValue()) continue;

            filteredList.add(news);
            // Only news with a non-empty hot type is recorded as shown; other news stays eligible
            // and can pass the filter again in later responses.
            if (!TextUtils.isEmpty(news.getHotType())) {
                shownIds.add(news.getNewsId());
                shownChanged = true;
            }
        }
        // Writes the id file only when an id was added during this call.
        if (shownChanged) {
            saveShownIds(shownIds);
        }
        return filteredList;
    }

    // requestCount
    private int getRequestCount(int requestType, boolean load) {
        int count = DISPLAY_BATCH_SIZE;
        if (requestType == TYPE_PULL_DOWN) {
            count = load ? 20 : 8;
        }
        return count;
    }

    /**
     * let the news list aware of their channel_id
     */
    final void assignChannel(List<News> newsList) {
        // Accepts null because filterNew can return null.
        if (newsList == null) return;
        for (News news : newsList) {
            news.setTabType(channel);
        }
    }

    /**
     * 1.merge news into this session's cached news
     * 2.save into local storage
     */
    void mergeNews(List<News> news, int requestType) {
        // Pull-down results go in front of the cache and others go at the end. Trimming then keeps
        // the head, so older appended items are lost first: for example 18 cached plus 5 appended
        // gives 23, cut to the first 20.
        if (requestType == TYPE_PULL_DOWN) {
            cachedNews.addAll(0, news);
        } else {
            cachedNews.addAll(news);
        }
        if (cachedNews.size() > MAX_CACHE_SIZE) {
            // Copies the sublist so cachedNews no longer shares storage with the longer list.
            cachedNews = new ArrayList<News>(cachedNews.subList(0, MAX_CACHE_SIZE));
        }
        saveCachedNews(cachedNews);
    }

    /**
     * 相距上次刷新列表消耗的时间，抓取结束后自动更新刷新时间
     */
    private long elapsedSinceUpdate() {
        return (System.currentTimeMillis() - lastUpdateTime) / 1000;
    }

    /**
     * An unreadable or malformed file yields the ids parsed so far (possibly none); the failure is
     * only logged.
     */
    private Set<Long> loadShownIds() {
        Set<Long> outSet = new HashSet<Long>();
        File tempDir = getShownIdsFile();
        if (tempDir.exists()) {
            String content = IOUtilities.a(tempDir.getPath());
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONArray array = new JSONArray(content);
                    for (int i = 0; i < array.length(); i++) {
                        long item = array.optLong(i);
                        // 只保留最近24小时内的id
                        if(item > System.currentTimeMillis() - TIME_24_HOUR) {
                            outSet.add(item);
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, e.getMessage(), e);
                }
            }
        }
        return outSet;
    }

    /**
     * An empty set is not written, so an existing file keeps its old contents.
     */
    public void saveShownIds(Set<Long> shownIds) {
        if (shownIds == null || shownIds.size() <= 0) return;
        JSONArray array = new JSONArray();
        for (long item : shownIds) {
            array.put(item);
        }
        try {
            File tempDir = getShownIdsFile();
            IOUtilities.saveToFile(tempDir, array.toString(), "UTF-8");
        } catch (IOException e) {
            Log.w(TAG, e.getMessage(), e);
        }
    }
}
