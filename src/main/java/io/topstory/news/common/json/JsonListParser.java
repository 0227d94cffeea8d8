package io.topstory.news.common.json;

import com.caribbean.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json utility class for parsing JSONArray-related object.
 * 集合类抽取公共接口.
 */

public abstract class JsonListParser<T> {
    public abstract T parse(JSONObject jsonObject) throws JSONException;

    /**
     * assume that all data in json array is valid.
     * 判断数据是否有效.
     */
    public boolean validData(T t) {
        return true;
    }

    // parse jsonArray to a List.
    // 将JSONArray中的数据转换为ArrayList类型
    public final List<T> parseJSONArray(JSONArray jsonArray) {
        List<T> list = null;
        if (jsonArray != null) {
            list = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); ++i) {
                try {
                    // JSONObject:A JSONObject is an unordered collection of name/value pairs.
                    T t = parse(jsonArray.getJSONObject(i));
                    if (t != null && validData(t)) {
                        list.add(t);
                    }
                } catch (JSONException e) {
                    Log.e("JSONUtil", "Parse data exception.", e);
                }
            }
        }
        return list;
    }
}
