/*
 * Extends a source with a display order and, for each news item, a list of image strings, read
 * from and written back to the object's "news" array. Sources sort by order through Comparable.
 * parseList hands a JSON array to SourceParser, whose per-object parse calls fromJsonWithNews.
 */
package io.topstory.news.subscription.data;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Source extends BaseSource implements Comparable {

    private int order;

    /**
     * Holds one entry per news item with its image strings; an entry is null when that item was
     * not an object or had no images.
     */
    private List<String[]> newsImages;

    public Source(int sourceId, String name, String summary, String img, int likes, String adUrl, int srcType, int order, List<String[]> newsImages) {
        super(sourceId, name, summary, img, likes, adUrl, srcType);
        this.order = order;
        this.newsImages = newsImages;
    }

    public static Source fromJsonWithNews(JSONObject jsonObject) throws JSONException {
        // Base fields come from fromJson, so the same keys are required here; order defaults to 0
        // when absent.
        BaseSource baseSource = fromJson(jsonObject);

        List<String[]> newsImages = parseNewsImages(jsonObject.optJSONArray("news"));

        Source source = new Source(baseSource.getSourceId(), baseSource.getName(), baseSource.getSummary(), baseSource.getImg(), baseSource.getLikes(),
                baseSource.getAdUrl(), baseSource.getSrcType(), jsonObject.optInt("order"), newsImages);

        return source;
    }

    public static List<Source> parseList(JSONArray jsonArray) {
        SourceParser parser = new SourceParser();
        return parser.parseJSONArray(jsonArray);
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();

        try {
            object.put("order", order);
            object.put("news", newsImagesToJson(newsImages));
        } catch (JSONException e) {
        }

        return object;
    }

    private static List<String[]> parseNewsImages(JSONArray jsonArray) {
        // Returns null rather than an empty list when the news array is missing or empty.
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }

        List<String[]> newsImages = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            // A non-object element still adds a null entry, which keeps list indexes aligned with
            // the JSON array.
            String[] images = object != null ? parseImages(object.optJSONArray("images")) : null;
            newsImages.add(images);
        }

        return newsImages;
    }

    private static JSONArray newsImagesToJson(List<String[]> newsImages) {
        // Mirrors parseNewsImages: an absent or empty list yields null instead of an empty array.
        if (newsImages == null || newsImages.size() == 0) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();

        for (String[] strings : newsImages) {
            JSONObject object = new JSONObject();

            try {
                object.put("images", imagesToJson(strings));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(object);
        }

        return jsonArray;
    }

    private static String[] parseImages(JSONArray jsonArray) {
        // Applies the same null-for-empty rule to each item; elements are read with optString.
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }

        int length = jsonArray.length();
        String[] images = new String[length];
        for (int i = 0; i < length; i++) {
            images[i] = jsonArray.optString(i);
        }

        return images;
    }

    private static JSONArray imagesToJson(String[] images) {
        if (images == null || images.length == 0) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();

        for (String image : images) {
            jsonArray.put(image);
        }

        return jsonArray;
    }

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException for any argument that is not a Source.
        return compareByOrder((Source) another);
    }

    public int compareByOrder(Source another) {
        // A null argument sorts this source first. For example, order 2 against 5 gives -1, 5
        // against 2 gives 1, and equal orders give 0.
        if (another == null || this.order < another.order) {
            return -1;
        }

        return this.order > another.order ? 1 : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base fields first and then order; the Parcel constructor reads them back in
        // that sequence.
        super.writeToParcel(dest, flags);
        dest.writeInt(order);
    }

    public static final Creator<Source> CREATOR = new SourceCreator();

    public Source(Parcel in) {
        super(in);
        order = in.readInt();
    }
}
