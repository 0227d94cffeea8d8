package io.topstory.news.push;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A news notification the server offers when a scene alarm asks for one. The model names the
 * locale it is meant for; the order id is sent back with the next request.
 */
public class ScenePullData {

    private String id;

    private String url;

    private String model;

    private String title;

    private String description;

    private String iconUrl;

    private int orderId;

    private ScenePullData(String id, String url, String model, String title, String description,
            String iconUrl, int orderId) {
        this.id = id;
        this.url = url;
        this.model = model;
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.orderId = orderId;
    }

    public static ScenePullData fromJson(JSONObject json) throws JSONException {
        return new ScenePullData(json.optString("id"), json.optString("url"), json.optString("model"),
                json.optString("title"), json.optString("description"), json.optString("iconUrl"),
                json.optInt("orderId"));
    }

    /**
     * Only the valid items, in order; null for a null array.
     */
    @SuppressWarnings("unchecked")
    public static List<ScenePullData> fromJsonArray(JSONArray jsonArray) {
        return new PushConfigParser().parseJSONArray(jsonArray);
    }

    /**
     * True when the item has what its notification shows: a title and a description.
     */
    public static boolean isConsistent(ScenePullData data) {
        return !TextUtils.isEmpty(data.title) && !TextUtils.isEmpty(data.description);
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getModel() {
        return model;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getOrderId() {
        return orderId;
    }
}
