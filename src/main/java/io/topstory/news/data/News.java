/*
 * Models a feed item on top of BaseNews, adding keywords, video links, a tab and child items. It
 * is built from server items by parseJson, from the flat cached form by parseCached, and from
 * simple items by parseFullNews. toJsonWithInfo writes the kws, videos and news keys that
 * parseCached reads. The inherited infoType decides which fields exist: 2 carries child items and
 * 4 adds videos. Unparceling must read in exactly the order writeToParcel writes.
 */
package io.topstory.news.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.topstory.news.common.data.BaseNews;
import io.topstory.news.common.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News extends BaseNews {

    private List<Keyword> keywords;
    private String[] videoUrls;
    private NewsTab tabType;
    /**
     * Child items. Parsing fills them for infoType 2, and unparceling fills them for source items.
     */
    private List<News> subNews;

    /**
     * Used only by the static factories, which fill the instance right after creating it.
     */
    private News() {

    }

    public News(long newsId, String newsTitle) {
        super(newsId, newsTitle);
    }

    public News(long newsId, String source, String title, String description, int newsType, int newsFlag, long createTimeMillis,
                String[] smallImageLinks, String[] smallImageDimens, int interestingDegree, String locale,
                String fullNewsLink, boolean isTopNews, TabKind tabKind,
                List<Keyword> keywords, NewsTab tabType) {
        super(newsId, source, title, description, newsType, newsFlag, createTimeMillis, smallImageLinks,
                smallImageDimens, interestingDegree, locale, fullNewsLink, isTopNews, tabKind);

        this.tabType = tabType;
        this.keywords = keywords;
    }

    public static List<News> parseInfoList(final JSONArray jsonArray) {
        return new InfoNewsParser().parseJSONArray(jsonArray);
    }

    public static News parseNewsData(final JSONObject json) throws JSONException {
        News news = new News();

        news.parseJson(json);

        return news;
    }

    public static News parseLightNews(final JSONObject json) throws JSONException {
        News news = new News();

        news.parseCached(json);

        return news;
    }

    @Override
    protected void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);

        JSONObject jsonObject;
        // A non-zero infoType nests the fields under info_data; infoType 0 keeps them at the top
        // level.
        if (infoType != 0) {
            jsonObject = json.getJSONObject("info_data");
        } else {
            jsonObject = json;
        }

        tabType = NewsTab.fromJson(jsonObject.optJSONObject("tabType"));

        // infoType 2 needs a non-empty news array, or the whole item fails to parse. Types 0, 1
        // and 4 require a data object, and any other value sets only tabType.
        if (infoType == 2) {
            subNews = parseInfoList(jsonObject.getJSONArray("news"));
            if (subNews == null || subNews.size() == 0) {
                throw new JSONException("Invalidate sub news list");
            }
        } else if (infoType == 0 || infoType == 1) {
            jsonObject = jsonObject.getJSONObject("data");
            keywords = Keyword.parseList(jsonObject.optJSONArray("kws"));
        } else if (infoType == 4) {
            jsonObject = jsonObject.getJSONObject("data");
            keywords = Keyword.parseList(jsonObject.optJSONArray("kws"));
            videoUrls = JsonUtil.parseStringArray(jsonObject, "videos");
        }
    }

    @Override
    protected void parseCached(JSONObject json) throws JSONException {
        super.parseCached(json);

        // Reads the flat cached layout whatever the infoType, parsing children recursively through
        // NewsDataParser. Only a grouped item without children is rejected.
        keywords = Keyword.parseList(json.optJSONArray("kws"));
        videoUrls = JsonUtil.parseStringArray(json, "videos");

        subNews = parseDataList(json.optJSONArray("news"));
        if (infoType == 2 && (subNews == null || subNews.size() == 0)) {
            throw new JSONException("Invalidate sub news list");
        }
    }

    public static List<News> parseDataList(final JSONArray jsonArray) {
        return new NewsDataParser().parseJSONArray(jsonArray);
    }

    public static List<News> parseItemList(final JSONArray jsonArray) {
        return new NewsItemParser().parseJSONArray(jsonArray);
    }

    public static News parseFullNews(JSONObject json) throws JSONException {
        News news = new News();

        news.parseSimpleNews(json);

        return news;
    }

    @Override
    public JSONObject toJsonWithInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = super.toJsonWithInfo();
            // Grouped items write only their children, recursively, under news. The loop needs a
            // non-null subNews, which both parse paths ensure for infoType 2.
            if (infoType == 2) {
                final JSONArray jsonArray = new JSONArray();
                for (News news : subNews) {
                    jsonArray.put(news.toJsonWithInfo());
                }
                jsonObject.put("news", jsonArray);
            } else {
                if (tabType != null) {
                    jsonObject.put("tabType", tabType.toJson());
                }
                final JSONArray jsonArray = Keyword.toJsonArray(keywords);
                if (jsonArray.length() > 0) {
                    jsonObject.put("kws", jsonArray);
                }
                final JSONArray imageArray = JsonUtil.toJsonArray(videoUrls);
                if (imageArray != null) {
                    jsonObject.put("videos", imageArray);
                }
            }
        } catch (JSONException e) {
            // ignore;
        }
        // A JSON error stops the writing but still returns what was built, or null if the base
        // call failed.
        return jsonObject;
    }

    public String getTabKey() {
        // Items without a tab use RECOMMEND_TAB's code, 1, as the feature.
        return NewsRequestWrapper.getNewsUrl(this, (tabType == null ? RequestType.RECOMMEND_TAB.getCode() : tabType.feature));
    }

    public NewsTab getTabType() {
        return tabType;
    }

    public int getTabId() {
        return tabType == null ? 0 : tabType.id;
    }

    public void setTabType(NewsTab tabType) {
        this.tabType = tabType;
    }

    public List<Keyword> getKeywords() {
        return keywords;
    }

    public String[] getVideoUrls() {
        return videoUrls;
    }

    /**
     * Sets videoUrls to the given array, keeping the same reference.
     */
    public void toJsonArray(String[] videoUrls) {
        this.videoUrls = videoUrls;
    }

    public void setVideoUrl(String videoUrl) {
        // A one-slot array is allocated only when none exists; otherwise only slot 0 changes, so
        // [a, b] becomes [x, b].
        if (videoUrls == null || videoUrls.length <= 0) {
            videoUrls = new String[1];
        }

        this.videoUrls[0] = videoUrl;
    }

    public String getVideoId() {
        String videoId = null;

        if (videoUrls != null && videoUrls.length > 0 && videoUrls[0] != null) {
            // Takes the v query parameter of the first URL, so a query of v=abc&t=10 gives abc. No
            // URLs, a null first URL or no v parameter gives null.
            Uri uri = Uri.parse(videoUrls[0]);
            videoId = uri.getQueryParameter("v");
        }

        return videoId;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hash come from BaseNews alone; the fields added here play no part.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public static final Parcelable.Creator<News> CREATOR = new NewsCreator();

    /**
     * Reads the base fields, the tab, and the keyword count and list. It then reads either the
     * children for source items or the videos for infoType 4, the same branches writeToParcel
     * takes.
     */
    News(Parcel parcel) {
        super(parcel);

        this.tabType = (NewsTab) parcel.readSerializable();

        final int keywordSize = parcel.readInt();
        // Keywords stay null when the written count is 0, because the list itself is then not
        // written.
        if (keywordSize > 0) {
            this.keywords = new ArrayList<>(keywordSize);
            parcel.readTypedList(this.keywords, Keyword.CREATOR);
        }

        if (isSource()) {
            final int subNewsSize = parcel.readInt();
            this.subNews = new ArrayList<>(subNewsSize);
            parcel.readTypedList(this.subNews, News.CREATOR);
        } else if (infoType == 4) {
            final int videoUrlSize = parcel.readInt();
            if (videoUrlSize > 0) {
                // readStringArray fills an existing array, so the array is sized to the written
                // count first.
                videoUrls = new String[videoUrlSize];
                parcel.readStringArray(videoUrls);
            } else {
                videoUrls = null;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeSerializable(this.tabType);

        final int keywordSize = (keywords != null ? keywords.size() : 0);
        dest.writeInt(keywordSize);
        if (keywordSize > 0) {
            dest.writeTypedList(this.keywords);
        }

        if (isSource()) {
            dest.writeInt(subNews != null ? subNews.size() : 0);
            dest.writeTypedList(this.subNews);
        } else if (infoType == 4) {
            final int videoUrlSize = (videoUrls != null ? videoUrls.length : 0);
            dest.writeInt(videoUrlSize);
            if (videoUrlSize > 0) {
                dest.writeStringArray(videoUrls);
            }
        }
    }

    @Override
    public long getNewsId() {
        // A grouped item reports its first child's id; otherwise the base id is used.
        if (infoType == 2 && subNews != null && subNews.size() > 0) {
            return subNews.get(0).getNewsId();
        }
        return super.getNewsId();
    }
}
