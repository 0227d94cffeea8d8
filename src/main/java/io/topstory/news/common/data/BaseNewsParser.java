/*
 * Adapts BaseNews parsing to JsonListParser: parse turns each JSON object into a BaseNews through
 * BaseNews.parseNews, and validData accepts an item only when its first big image is non-empty.
 */
package io.topstory.news.common.data;

import android.text.TextUtils;

import io.topstory.news.common.json.JsonListParser;

import org.json.JSONException;
import org.json.JSONObject;

final class BaseNewsParser extends JsonListParser {
    @Override
    public Object parse(JSONObject object) throws JSONException {
        BaseNews news = parseNews(object);
        return news;
    }

    @Override
    public boolean validData(Object object) {
        BaseNews news = (BaseNews) object;
        return hasBigImage(news);
    }

    public BaseNews parseNews(JSONObject object) throws JSONException {
        return BaseNews.parseNews(object);
    }

    /**
     * Null and empty first big image both count as missing.
     */
    public boolean hasBigImage(BaseNews news) {
        return !TextUtils.isEmpty(news.getFirstBigImage());
    }

}
