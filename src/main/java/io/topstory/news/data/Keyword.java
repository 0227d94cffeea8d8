/*
 * Holds a keyword's name and code. It is built from JSON objects, written back to JSON, and
 * carried as a Parcelable through KeywordCreator. The JSON and parcel forms both use name then
 * code.
 */
package io.topstory.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Keyword implements Parcelable {

    private String name;
    private String code;

    public Keyword(String name, String code) {
        // The name is trimmed here, but the parcel constructor keeps the string exactly as read.
        this.name = (name == null ? null : name.trim());
        this.code = code;
    }

    public static List<Keyword> parseList(JSONArray jsonArray) {
        return new KeywordParser().parseJSONArray(jsonArray);
    }

    /**
     * Both name and code are required, so getString throws if either is missing; a null object
     * yields null instead of an exception.
     */
    public static Keyword parse(JSONObject json) throws JSONException {
        if (json == null) return null;
        Keyword keyword = new Keyword(json.getString("name"), json.getString("code"));
        return keyword;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // With fixed keys and string values, put does not fail here, so the object is always
        // returned with both fields.
        try {
            jsonObject.put("name", name);
            jsonObject.put("code", code);
        } catch (JSONException e) {
            // no-op
        }
        return jsonObject;
    }

    public static JSONArray toJsonArray(List<Keyword> keywords) {
        JSONArray jsonArray = new JSONArray();
        // A null or empty list gives an empty array.
        if (keywords != null && keywords.size() > 0) {
            final int size = keywords.size();
            for (int i = 0; i < size; i++) {
                Keyword keyword = keywords.get(i);
                if (keyword != null) {
                    jsonArray.put(keyword.toJson());
                } else {
                    jsonArray.put(null);
                }
            }
        }
        return jsonArray;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: name, then code.
        dest.writeString(this.name);
        dest.writeString(this.code);
    }

    public static final Parcelable.Creator<Keyword> CREATOR = new KeywordCreator();

    Keyword(Parcel source) {
        this.name = source.readString();
        this.code = source.readString();
    }
}
