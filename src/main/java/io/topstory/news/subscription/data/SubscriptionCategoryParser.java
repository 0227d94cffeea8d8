/*
 * Adapts the JsonListParser parse hook to SubscriptionCategory.fromJson, so each JSON object
 * becomes one category; a missing required key raises JSONException.
 */
package io.topstory.news.subscription.data;

import org.json.JSONException;
import org.json.JSONObject;

import io.topstory.news.common.json.JsonListParser;

final class SubscriptionCategoryParser extends JsonListParser {

    @Override
    public Object parse(JSONObject jsonObject) throws JSONException {
        return parseCategory(jsonObject);
    }

    public SubscriptionCategory parseCategory(JSONObject jsonObject) throws JSONException {
        return SubscriptionCategory.fromJson(jsonObject);
    }
}
