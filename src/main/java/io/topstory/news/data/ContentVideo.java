package io.topstory.news.data;

import com.caribbean.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentVideo {

    private String videoId;
    private String url;

    private ContentVideo() {
    }

    /**
     * Never returns null: a null array gives an empty list. Entries that fail to parse are logged
     * and skipped.
     */
    public static List<ContentVideo> parseList(JSONArray jsonArray) {
        final List<ContentVideo> imageList;

        if (jsonArray != null) {
            imageList = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject j = jsonArray.optJSONObject(i);
                try {
                    ContentVideo image = parse(j);
                    if (image != null) {
                        imageList.add(image);
                    }
                } catch (JSONException e) {
                    Log.e("NewsContentImage", "Parse news content images exception:", e);
                }
            }
        } else {
            imageList = new ArrayList<>();
        }

        return imageList;
    }

    private static ContentVideo parse(final JSONObject json) throws JSONException {
        ContentVideo video = new ContentVideo();

        video.parseFields(json);

        return video;
    }

    /**
     * "url" is required; parseList drops entries without it.
     */
    private void parseFields(JSONObject json) throws JSONException {
        videoId = json.optString("id");
        url = json.getString("url");
    }

    public String getVideoId() {
        return videoId;
    }
}
