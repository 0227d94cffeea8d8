/*
 * Converts between JSON arrays of strings and Java String arrays, using null for missing or empty
 * input.
 */
package io.topstory.news.common.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Utility method for parsing json object.
 */
public class JsonUtil {

    /**
     * Returns null when the key is absent or not an array. optString gives the string form of each
     * element, so non-string items still fill their slot.
     */
    public static String[] parseStringArray(JSONObject jsonObject, String arrayKey) {
        String[] result = null;
        JSONArray array = jsonObject.optJSONArray(arrayKey);
        if (array != null) {
            final int size = array.length();
            result = new String[size];
            for (int i = 0; i < size; i++) {
                result[i] = array.optString(i);
            }
        }

        return result;
    }

    /**
     * Returns null rather than an empty JSONArray when the input is null or has no elements.
     */
    public static JSONArray toJsonArray(String[] array) {
        JSONArray jsonArray = null;
        if (array != null && array.length > 0) {
            jsonArray = new JSONArray();
            for (String s : array) {
                jsonArray.put(s);
            }
        }
        return jsonArray;
    }
}
