/*
 * Holds one news item and moves it between three forms: server JSON, a flat cache JSON, and an
 * Android Parcel. Network data enters through parseNewsList or parseNews, which unwrap an optional
 * info_data envelope and read a nested data object; toJson writes that same nested shape back.
 * Cached data is read by parseCached and written by toJsonWithInfo in a flat shape, where
 * info_type chooses between a Source, a light record and a full record. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them. Detail JSON is kept in
 * JsonDiskCache, keyed by newsId.
 */
package io.topstory.news.common.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.topstory.news.ConfigProviderProxy;
import io.topstory.news.JsonDiskCache;
import io.topstory.news.common.json.JsonUtil;
import io.topstory.news.data.DisplayStyle;
import io.topstory.news.data.NewsCreator;
import io.topstory.news.data.NewsDetail;
import io.topstory.news.data.NewsType;
import io.topstory.news.data.TabKind;
import io.topstory.news.subscription.data.Source;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseNews implements Parcelable {
    /**
     * Identity of the item: equals, hashCode and the detail cache key all use it.
     */
    private long newsId;
    private String title;
    private String summary;
    /**
     * Image lists at three sizes; each may be null, and the getters hand out copies.
     */
    private String[] images;
    private String[] midImages;
    private String[] bigImages;
    private String author;
    private long pubDate;
    private int likeCount;
    private int sharedNum;
    private int newsType;
    private String locale;
    private TabKind tag;
    private String link;
    private String hotType;
    /**
     * From network data this is the result of storing the detail in JsonDiskCache, or the
     * detailFlag value when no detail object came with the record.
     */
    private boolean hasDetail;
    /**
     * Kept only in the Parcel form; neither JSON writer includes it.
     */
    private boolean pinned;
    /**
     * Set only for FUNNY-type items and not written to the Parcel, so a parceled copy reports a
     * funny count of 0 and empty funny text; from the cache JSON it is rebuilt by reloading the
     * detail from disk.
     */
    private NewsDetail funnyInfo;

    /**
     * Chooses the record shape: parseJson accepts 0, 1 and 4, parseCached treats 2 as a Source and
     * 3 as a light record, and writeToParcel and toJsonWithInfo branch on 2.
     */
    protected int infoType = 0;

    /**
     * Filled only when infoType is 2, and the infoType 2 branches of toJsonWithInfo and
     * writeToParcel read it.
     */
    public Source source;

    /**
     * Used by the parsers, which fill the remaining fields; tag starts at DEFAULT so it is not
     * null before parsing.
     */
    protected BaseNews() {
        tag = TabKind.DEFAULT;
    }

    /**
     * Minimal item carrying only identity and locale; every other field keeps its Java default,
     * such as null images.
     */
    public BaseNews(long newsId, String locale) {
        this.newsId = newsId;
        this.locale = locale;
        this.tag = TabKind.DEFAULT;
    }

    /**
     * bigImages is not among the parameters and stays null, so getCoverImages falls back to images
     * for items built here.
     */
    public BaseNews(long newsId, String author, String title, String summary,
                    int likeCount, int sharedNum, long pubDate, String[] images,
                    String[] midImages, int newsType, String locale, String link,
                    boolean hasDetail, TabKind tag) {
        this.newsId = newsId;
        this.author = author;
        this.title = title;
        this.summary = summary;
        this.likeCount = likeCount;
        this.sharedNum = sharedNum;
        this.pubDate = pubDate;
        this.images = images;
        this.midImages = midImages;
        this.newsType = newsType;
        this.locale = locale;
        this.link = link;
        this.hasDetail = hasDetail;
        this.tag = tag;
    }

    /**
     * Parses each element through BaseNewsParser, whose validData check requires a non-empty first
     * big image.
     */
    public static List<BaseNews> parseNewsList(JSONArray arr) {
        return new BaseNewsParser().parseJSONArray(arr);
    }

    /**
     * Any missing required key, unsupported info_type or invalid news type surfaces as
     * JSONException.
     */
    public static BaseNews parseNews(JSONObject jo) throws JSONException {
        BaseNews news = new BaseNews();
        news.parseJson(jo);
        return news;
    }

    protected void parseJson(JSONObject newsInfo) throws JSONException {
        infoType = newsInfo.optInt("info_type", 0);

        // info_type 1 and 4 wrap the record in info_data, 0 means the record itself, and any other
        // value, such as 2 or 3, is rejected here even though parseCached accepts them.
        if (infoType == 1 || infoType == 4) {
            newsInfo = newsInfo.getJSONObject("info_data");
        } else if (infoType != 0) {
            throw new JSONException("invalidate info type");
        }

        parseNewsData(newsInfo);
    }

    private void parseNewsData(JSONObject newsInfo) throws JSONException {
        // get basic info
        newsType = newsInfo.optInt("type", 0);
        likeCount = newsInfo.getInt("like");
        sharedNum = newsInfo.optInt("shared_num");
        // Only types NewsType accepts get past here; a missing type defaults to 0 and is judged
        // the same way.
        if (!NewsType.isValidType(newsType)) {
            throw new JSONException("invalidate news type");
        }

        // Text, dates and images sit under a nested data object, while id, counts, tag and link
        // sit on the outer record; toJson writes the same split.
        JSONObject data = newsInfo.getJSONObject("data");
        images = JsonUtil.parseStringArray(data, "images");
        midImages = JsonUtil.parseStringArray(data, "midImages");
        bigImages = JsonUtil.parseStringArray(data, "bigImages");
        author = data.getString("authorName");
        title = data.getString("newsTitle");
        summary = data.optString("summary");
        pubDate = data.getLong("pubDate");
        newsId = newsInfo.getLong("id");
        tag = TabKind.fromValue(newsInfo.optInt("tag", 0));
        hotType = newsInfo.optString("hotType", "");
        link = newsInfo.optString("lnk", "");
        // Locale is not read from the record; it is filled from ConfigProviderProxy's device model
        // value.
        locale = ConfigProviderProxy.getInstance().getDeviceModel();

        // Here detail is an object holding the full article; in the cache form parseFullNews reads
        // detail as a boolean instead.
        JSONObject newsDetailInfo = newsInfo.optJSONObject("detail");
        if (newsDetailInfo == null) {
            hasDetail = newsInfo.optBoolean("detailFlag");
        } else {
            // newsId must already be set above, because it is the cache key.
            hasDetail = JsonDiskCache.putCache(newsDetailInfo, newsId);
            parseFunnyInfo(newsDetailInfo);
        }
    }

    /**
     * Does nothing for non-FUNNY types, so callers can pass any detail object, including one
     * loaded from disk.
     */
    public void parseFunnyInfo(JSONObject newsInfo) throws JSONException {
        if (newsType == NewsType.FUNNY.getValue()) {
            funnyInfo = NewsDetail.parse(newsInfo);
        }
    }

    /**
     * Reads the flat shape written by toJsonWithInfo: 2 builds a Source from info_data, 3 reads
     * the light subset, and every other value, including 0, 1 and 4, reads a full record.
     */
    protected void parseCached(JSONObject newsInfo) throws JSONException {
        infoType = newsInfo.optInt("info_type", 0);
        if (infoType == 2) {
            source = Source.fromJsonWithNews(newsInfo.getJSONObject("info_data"));
        } else if (infoType == 3) {
            parseLightNews(newsInfo);
        } else {
            parseFullNews(newsInfo);
        }
    }

    /**
     * Light records skip author, pubDate, tag, link, locale and hasDetail, which keep whatever
     * values they already had.
     */
    private void parseLightNews(JSONObject newsInfo) throws JSONException {
        newsId = newsInfo.getLong("id");
        images = JsonUtil.parseStringArray(newsInfo, "images");
        midImages = JsonUtil.parseStringArray(newsInfo, "midImages");
        bigImages = JsonUtil.parseStringArray(newsInfo, "bigImages");
        newsType = newsInfo.optInt("type");
        title = newsInfo.getString("newsTitle");
        summary = newsInfo.optString("summary");
        likeCount = newsInfo.getInt("like");
        sharedNum = newsInfo.optInt("shared_num");
    }

    /**
     * Unlike the network path, locale comes from the record and lnk and type are required; the
     * funny detail is reloaded from JsonDiskCache, which relies on newsId being read before the
     * last line.
     */
    private void parseFullNews(JSONObject newsInfo) throws JSONException {
        images = JsonUtil.parseStringArray(newsInfo, "images");
        midImages = JsonUtil.parseStringArray(newsInfo, "midImages");
        bigImages = JsonUtil.parseStringArray(newsInfo, "bigImages");
        author = newsInfo.getString("authorName");
        title = newsInfo.getString("newsTitle");
        summary = newsInfo.optString("summary");
        likeCount = newsInfo.getInt("like");
        sharedNum = newsInfo.optInt("shared_num");
        pubDate = newsInfo.getLong("pubDate");
        newsId = newsInfo.getLong("id");
        tag = TabKind.fromValue(newsInfo.optInt("tag", 0));
        newsType = newsInfo.getInt("type");
        hotType = newsInfo.optString("hotType", "");
        link = newsInfo.getString("lnk");
        locale = newsInfo.optString("locale");
        hasDetail = newsInfo.optBoolean("detail");
        parseFunnyInfo(loadDetail());
    }

    /**
     * Reads a reduced record whose title key is title rather than newsTitle; midImages, summary,
     * pubDate, type and tag are left untouched.
     */
    protected void parseSimpleNews(JSONObject newsInfo) throws JSONException {
        images = JsonUtil.parseStringArray(newsInfo, "images");
        author = newsInfo.getString("authorName");
        title = newsInfo.getString("title");
        newsId = newsInfo.getLong("id");
        hotType = newsInfo.optString("hotType", "");
        link = newsInfo.optString("lnk", "");
        locale = ConfigProviderProxy.getInstance().getDeviceModel();
        likeCount = newsInfo.getInt("like");
        sharedNum = newsInfo.optInt("shared_num");
        bigImages = JsonUtil.parseStringArray(newsInfo, "bigImages");
    }

    /**
     * Writes the nested network shape that parseNews reads back; info_type is absent, so it takes
     * the 0 path. org.json drops a key whose value is null, so a null author or title leaves that
     * key out.
     */
    public JSONObject toJson() {
        JSONObject newsInfo = new JSONObject();
        try {
            newsInfo.put("type", newsType);
            newsInfo.put("like", likeCount);
            newsInfo.put("shared_num", sharedNum);
            newsInfo.put("tag", tag.getValue());
            newsInfo.put("id", newsId);
            newsInfo.put("hotType", hotType);
            newsInfo.put("lnk", link);
            // Saved under detailFlag, which parseNewsData reads when no detail object is present.
            newsInfo.put("detailFlag", hasDetail);

            JSONObject data = new JSONObject();
            data.put("authorName", author);
            data.put("newsTitle", title);
            data.put("summary", summary);
            data.put("pubDate", pubDate);
            // Null or empty image lists are omitted rather than written as empty arrays.
            JSONArray jsonArr = toJsonArray(images);
            if (jsonArr != null) {
                data.put("images", jsonArr);
            }

            jsonArr = toJsonArray(midImages);
            if (jsonArr != null) {
                data.put("midImages", jsonArr);
            }

            jsonArr = toJsonArray(bigImages);
            if (jsonArr != null) {
                data.put("bigImages", jsonArr);
            }

            newsInfo.put("data", data);
        } catch (JSONException ignored) {
        }

        return newsInfo;
    }

    /**
     * Returns null for both null and empty input so callers can skip the key; for example an empty
     * array yields no images key at all.
     */
    private JSONArray toJsonArray(String[] stringArray) {
        if (stringArray != null && stringArray.length > 0) {
            JSONArray jsonArr = new JSONArray();
            for (String aStringArray : stringArray) {
                jsonArr.put(aStringArray);
            }
            return jsonArr;
        }
        return null;
    }

    /**
     * Writes the flat cache shape for parseCached; for info_type 2 only the Source is stored and
     * none of the news fields are written.
     */
    public JSONObject toJsonWithInfo() {
        JSONObject newsInfo = new JSONObject();
        try {
            newsInfo.put("info_type", infoType);
            if (infoType == 2) {
                newsInfo.put("info_data", source.toJson());
            } else {
                newsInfo.put("authorName", author);
                newsInfo.put("newsTitle", title);
                newsInfo.put("summary", summary);
                newsInfo.put("like", likeCount);
                newsInfo.put("shared_num", sharedNum);
                newsInfo.put("pubDate", pubDate);
                newsInfo.put("id", newsId);
                newsInfo.put("tag", tag.getValue());
                newsInfo.put("type", newsType);
                newsInfo.put("hotType", hotType);
                newsInfo.put("lnk", link);
                // Written as a boolean under detail, which parseFullNews reads with optBoolean.
                newsInfo.put("detail", hasDetail);
                // An empty or null locale is left out; parseFullNews then reads it back as an
                // empty string.
                if (!TextUtils.isEmpty(locale)) {
                    newsInfo.put("locale", locale);
                }

                JSONArray jsonArr = toJsonArray(images);
                if (jsonArr != null) {
                    newsInfo.put("images", jsonArr);
                }

                jsonArr = toJsonArray(midImages);
                if (jsonArr != null) {
                    newsInfo.put("midImages", jsonArr);
                }

                jsonArr = toJsonArray(bigImages);
                if (jsonArr != null) {
                    newsInfo.put("bigImages", jsonArr);
                }
            }
        } catch (JSONException ignored) {
        }

        return newsInfo;
    }

    public long getNewsId() {
        return newsId;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getSharedNum() {
        return sharedNum;
    }

    public void setSharedNum(int sharedNum) {
        this.sharedNum = sharedNum;
    }

    public long getPubDate() {
        return pubDate;
    }

    /**
     * Gives 0 when no funny detail was parsed, for example for non-FUNNY items.
     */
    public int getFunnyCount() {
        return funnyInfo == null ? 0 : funnyInfo.getLikeCount();
    }

    /**
     * Prefers big images when there is at least one, otherwise falls back to images, which may
     * itself be null.
     */
    public String[] getCoverImages() {
        String[] bigImages = getBigImages();
        return bigImages != null && bigImages.length != 0 ? bigImages : getImages();
    }

    /**
     * Returns a copy so callers cannot change the stored array.
     */
    public String[] getImages() {
        return images == null ? null : images.clone();
    }

    public String[] getMidImages() {
        return midImages == null ? null : midImages.clone();
    }

    public String[] getBigImages() {
        return bigImages == null ? null : bigImages.clone();
    }

    public String getFirstBigImage() {
        String[] bigImages = getBigImages();
        if (bigImages != null && bigImages.length > 0) {
            return bigImages[0];
        }
        return null;
    }

    public String getCoverImage() {
        String[] images = getCoverImages();
        if (images != null && images.length > 0) {
            return images[0];
        }
        return null;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String getLocale() {
        return locale;
    }

    public TabKind getTag() {
        return tag;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public boolean isSource() {
        return infoType == 2;
    }

    public boolean isLightInfo() {
        return infoType == 3;
    }

    public String getHotType() {
        return hotType;
    }

    public String getLink() {
        return link;
    }

    public boolean isSaved() {
        return DisplayStyle.isVideo(this);
    }

    public boolean hasDetail() {
        return hasDetail;
    }

    public String getDataOrigin() {
        return hasDetail() ? "cache" : "network";
    }

    /**
     * Reads the detail stored by parseNewsData under this newsId.
     */
    public JSONObject loadDetail() {
        return JsonDiskCache.getCache(newsId);
    }

    public String getFunnyText() {
        return funnyInfo == null ? "" : funnyInfo.getContent();
    }

    public NewsDetail getFunnyInfo() {
        return funnyInfo;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public boolean equals(Object o) {
        // Only ids are compared, so two copies of one story with different counts or titles
        // compare equal.
        return o instanceof BaseNews && ((BaseNews) o).newsId == newsId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its halves, matching equals: for newsId
        // 4294967301 (2^32 + 5) the high half 1 XOR the low half 5 gives 4.
        return (int) (newsId ^ (newsId >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor exactly; a null tag is written as 0.
        dest.writeInt(tag != null ? tag.getValue() : 0);
        dest.writeLong(newsId);
        dest.writeInt(infoType);

        if (infoType == 2) {
            source.writeToParcel(dest, flags);
        } else {
            dest.writeString(author);
            dest.writeString(title);
            dest.writeString(summary);
            dest.writeInt(likeCount);
            dest.writeInt(sharedNum);
            dest.writeLong(pubDate);

            // Each array is preceded by its length and written only when non-empty, so the reader
            // knows whether to allocate; an empty array comes back as null.
            int imageLen = images != null ? images.length : 0;
            dest.writeInt(imageLen);
            if (imageLen > 0) {
                dest.writeStringArray(images);
            }

            imageLen = midImages != null ? midImages.length : 0;
            dest.writeInt(imageLen);
            if (imageLen > 0) {
                dest.writeStringArray(midImages);
            }

            imageLen = bigImages != null ? bigImages.length : 0;
            dest.writeInt(imageLen);
            if (imageLen > 0) {
                dest.writeStringArray(bigImages);
            }

            dest.writeInt(newsType);
            dest.writeString(locale);
            dest.writeString(hotType);
            dest.writeString(link);
            dest.writeInt(pinned ? 1 : 0);
            dest.writeInt(hasDetail ? 1 : 0);
        }
    }

    /**
     * Mirrors writeToParcel field by field; for infoType 2 the rest of the parcel is handed to
     * Source.
     */
    protected BaseNews(Parcel in) {
        tag = TabKind.fromValue(in.readInt());
        newsId = in.readLong();
        infoType = in.readInt();

        if (infoType == 2) {
            source = new Source(in);
        } else {
            author = in.readString();
            title = in.readString();
            summary = in.readString();
            likeCount = in.readInt();
            sharedNum = in.readInt();
            pubDate = in.readLong();

            int arrLen = in.readInt();
            // Allocates the array at the written length before readStringArray fills it; a length
            // of 0 means nothing else was written for this list.
            if (arrLen > 0) {
                images = new String[arrLen];
                in.readStringArray(images);
            } else {
                images = null;
            }

            arrLen = in.readInt();
            if (arrLen > 0) {
                midImages = new String[arrLen];
                in.readStringArray(midImages);
            } else {
                midImages = null;
            }

            arrLen = in.readInt();
            if (arrLen > 0) {
                bigImages = new String[arrLen];
                in.readStringArray(bigImages);
            } else {
                bigImages = null;
            }

            newsType = in.readInt();
            locale = in.readString();
            hotType = in.readString();
            link = in.readString();
            pinned = in.readInt() != 0;
            hasDetail = in.readInt() != 0;
        }
    }

    public boolean isIndex() {
        return newsType == NewsType.INDEX.getValue();
    }

    /**
     * Parcel unmarshalling is delegated to NewsCreator.
     */
    public static final Creator<BaseNews> CREATOR = new NewsCreator();

}
