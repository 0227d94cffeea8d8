/*
 * Parses the full article payload into a detail object. parse rejects a null object and passes it
 * to parseFields, which reads every field at once from short JSON keys. Images, videos and related
 * sources go through their own list parsers, and setContent lets callers replace the body
 * afterwards.
 */
package io.topstory.news.data;

import io.topstory.news.common.json.JsonUtil;
import io.topstory.news.subscription.data.Source;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetail {

    private long newsId;
    private String title;
    private String author;
    private long publishTime;
    private int newsType;
    private String link;
    private String content;
    private String summary;
    private List<ContentImage> images;
    private List<ContentVideo> videos;
    private List<Source> sources;  //相关资讯
    private int likeCount;
    private int dislikeCount;
    private int sharedCount;
    private int topicId;
    private int category;

    private String[] bigImageUrls;

    public static NewsDetail parse(final JSONObject json) throws JSONException {
        if (json == null) {
            throw new JSONException("null object cannot to be parsed");
        }
        NewsDetail detail = new NewsDetail();

        detail.parseFields(json);

        return detail;
    }

    private void parseFields(JSONObject json) throws JSONException {
        // wid, ntt, anm, pub, type, lnk and ncnt are required; if any is missing, parsing throws
        // and no detail is returned.
        newsId = json.getLong("wid");
        title = json.getString("ntt");
        author = json.getString("anm");
        publishTime = json.getLong("pub");
        newsType = json.getInt("type");
        link = json.getString("lnk");
        content = json.getString("ncnt");
        summary = json.optString("scnt");
        // Although nimg is read with optJSONArray, it must be present: ContentImage.parseList
        // throws on a null array, which fails the whole parse.
        images = ContentImage.parseList(json.optJSONArray("nimg"));
        videos = ContentVideo.parseList(json.optJSONArray("nvideo"));
        sources = Source.parseList(json.optJSONArray("linksources"));
        likeCount = json.optInt("like");
        dislikeCount = json.optInt("dislike");
        sharedCount = json.optInt("shared_num");
        // tid and cat default to -1 when absent, the other counts to 0, and scnt to an empty
        // string.
        topicId = json.optInt("tid", -1);
        category = json.optInt("cat", -1);
        bigImageUrls = JsonUtil.parseStringArray(json, "bigImages");
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public List<ContentImage> getImages() {
        return images;
    }

    public List<ContentVideo> getVideos() {
        return videos;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getSharedCount() {
        return sharedCount;
    }

    public int getCategory() {
        return category;
    }

    public String[] getBigImageUrls() {
        return bigImageUrls;
    }

    public String getFirstBigImageUrl() {
        // Returns null when there are no big images.
        if (bigImageUrls == null || bigImageUrls.length == 0) {
            return null;
        }
        return bigImageUrls[0];
    }
}
