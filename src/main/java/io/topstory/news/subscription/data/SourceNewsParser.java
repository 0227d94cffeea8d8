/*
 * Adapts the JsonListParser parse hook to SourceNews.fromJson, so each JSON object becomes one
 * SourceNews; a malformed object raises JSONException.
 */
package io.topstory.news.subscription.data;

import org.json.JSONException;
import org.json.JSONObject;

import io.topstory.news.common.json.JsonListParser;

final class SourceNewsParser extends JsonListParser {

    @Override
    public Object parse(JSONObject jsonObject) throws JSONException {
        return parseSourceNews(jsonObject);
    }

    public SourceNews parseSourceNews(JSONObject jsonObject) throws JSONException {
        return SourceNews.fromJson(jsonObject);
    }
}
