/*
 * Parses cached list entries and child items. parse builds each News through News.parseLightNews,
 * and validData accepts an entry only when its first big image is non-empty, not when it has a
 * title.
 */
package io.topstory.news.data;

import android.text.TextUtils;

import io.topstory.news.common.json.JsonListParser;

import org.json.JSONException;
import org.json.JSONObject;

final class NewsDataParser extends JsonListParser {

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseNews(json);
    }

    @Override
    public boolean validData(Object data) {
        return hasTitle((News) data);
    }

    public News parseNews(JSONObject json) throws JSONException {
        return News.parseLightNews(json);
    }

    public boolean hasTitle(News news) {
        return !TextUtils.isEmpty(news.getFirstBigImage());
    }
}
