/*
 * Adapts the JsonListParser parse hook to Source.fromJsonWithNews; Source.parseList uses it on
 * arrays, and a malformed object raises JSONException.
 */
package io.topstory.news.subscription.data;

import org.json.JSONException;
import org.json.JSONObject;

import io.topstory.news.common.json.JsonListParser;

final class SourceParser extends JsonListParser {

    @Override
    public Object parse(JSONObject jsonObject) throws JSONException {
        return parseSource(jsonObject);
    }

    public Source parseSource(JSONObject jsonObject) throws JSONException {
        return Source.fromJsonWithNews(jsonObject);
    }
}
