/*
 * Adapts Keyword.parse to JsonListParser for Keyword.parseList. Keyword.parse throws when an
 * object lacks its name or code.
 */
package io.topstory.news.data;

import io.topstory.news.common.json.JsonListParser;

import org.json.JSONException;
import org.json.JSONObject;

final class KeywordParser extends JsonListParser {

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseKeyword(json);
    }

    public Keyword parseKeyword(JSONObject json) throws JSONException {
        return Keyword.parse(json);
    }
}
