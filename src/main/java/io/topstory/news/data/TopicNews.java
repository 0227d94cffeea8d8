/*
 * Holds one topic: its title, summary, cover image and type, plus a list of categories, each with
 * a title and its parsed news items, both keyed by category position.
 */
package io.topstory.news.data;

import android.util.SparseArray;

import io.topstory.news.common.json.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * topic数据处理
 */
public class TopicNews {

    private String title;                           // topic标题
    private String summary;                         // topic介绍
    private String image;                           // topic图片
    private long wid;                               // topic id
    private int type;                               // topic 类型
    private SparseArray<String> categoryTitles;     // 类别名称
    private SparseArray<List<News>> categoryNews;   // 每个类别的news信息

    public TopicNews(long wid, String title, String summary, String image, int type, SparseArray<String> categoryTitles,
                     SparseArray<List<News>> categoryNews) {

        this.wid = wid;
        this.title = title;
        this.summary = summary;
        this.image = image;
        this.type = type;
        this.categoryTitles = categoryTitles;
        this.categoryNews = categoryNews;

    }

    /**
     * Requires wid, a type no greater than 2, a non-empty images array and a non-empty
     * categorylist, and otherwise throws JSONException; title and summary default to empty strings
     * and type to 0.
     */
    public static TopicNews fromJson(JSONObject json) throws JSONException {
        long wid = json.getLong("wid");
        String title = json.optString("title");
        String summary = json.optString("summary");
        int type = json.optInt("type");
        // Negative types pass this check; only values above 2 are rejected.
        if (type > 2) {
            throw new JSONException("invalidate topic type");
        }
        String[] images = JsonUtil.parseStringArray(json, "images");
        if (images == null || images.length <= 0) {
            throw new JSONException("invalidate image data");
        }
        JSONArray jsonArray = json.getJSONArray("categorylist");
        if (jsonArray == null || jsonArray.length() <= 0) {
            throw new JSONException("invalidate categorylist data");
        }
        SparseArray<String> categorys = new SparseArray<>();
        SparseArray<List<News>> categoryNews = new SparseArray<>();
        // Category i is stored under key i in both arrays, e.g. the third entry gets key 2, so
        // titles and news lists line up by key.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            categorys.put(i, obj.optString("title"));
            // A category without a "news" array passes null to News.parseInfoList.
            categoryNews.put(i, News.parseInfoList(obj.optJSONArray("news")));
        }
        // Only the first image is kept as the topic image.
        return new TopicNews(wid, title, summary, images[0], type, categorys, categoryNews);
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImage() {
        return image;
    }

    public long getWid() {
        return wid;
    }

    public int getType() {
        return type;
    }

    public SparseArray<String> getCategoryTitles() {
        return categoryTitles;
    }

    public SparseArray<List<News>> getCategoryNews() {
        return categoryNews;
    }
}
