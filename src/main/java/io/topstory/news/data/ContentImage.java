/*
 * Turns a JSON array of article images into a list of image records. parseList walks the array,
 * parse makes a blank instance that parseFields fills, and the getters expose the values
 * afterwards. A bad entry is logged and skipped instead of failing the list, but a null array is
 * rejected.
 */
package io.topstory.news.data;

import com.caribbean.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentImage {

    private String imageId;
    private String sourceUrl;
    private int width;
    private int height;
    private String description;
    private String title;

    /**
     * Instances come only from parse, which fills every field straight after creating one.
     */
    private ContentImage() {
    }

    /**
     * Throws on a null array; an empty array gives an empty list.
     */
    public static List<ContentImage> parseList(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            throw new JSONException("JSONArray is null");
        }
        final List<ContentImage> imageList = new ArrayList<>(jsonArray.length());

        for (int i = 0; i < jsonArray.length(); i++) {
            // The try sits inside the loop, so an entry that is not an object or lacks src is
            // dropped while the rest still parse.
            try {
                JSONObject j = jsonArray.getJSONObject(i);
                ContentImage image = parse(j);
                if (image != null) {
                    imageList.add(image);
                }
            } catch (JSONException e) {
                Log.e("NewsContentImage", "Parse news content images exception:", e);
            }
        }

        return imageList;
    }

    private static ContentImage parse(final JSONObject json) throws JSONException {
        ContentImage image = new ContentImage();

        image.parseFields(json);

        return image;
    }

    private void parseFields(JSONObject json) throws JSONException {
        // Missing optional text becomes an empty string and a missing width or height becomes 0.
        imageId = json.optString("id");
        // src is required: getString throws when it is absent, and parseList then skips this
        // image.
        sourceUrl = json.getString("src");
        width = json.optInt("width");
        height = json.optInt("height");
        description = json.optString("description");
        title = json.optString("title");
    }

    public String getImageId() {
        return imageId;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
