/*
 * Parses push scene configuration entries from JSON and filters out those unfit for this device.
 * The list parser base class calls parse for each JSON object and then validData, which casts the
 * result back to ScenePullData, so the two must stay paired.
 */
package io.topstory.news.push;

import android.text.TextUtils;

import io.topstory.news.ConfigProviderProxy;
import io.topstory.news.common.json.JsonListParser;

import org.json.JSONException;
import org.json.JSONObject;

final class PushConfigParser extends JsonListParser {

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseConfig(json);
    }

    @Override
    public boolean validData(Object data) {
        // The cast throws ClassCastException if the base class hands over anything parse did not
        // produce.
        return isValid((ScenePullData) data);
    }

    public ScenePullData parseConfig(JSONObject json) throws JSONException{
        return ScenePullData.fromJson(json);
    }

    /**
     * An entry passes only if it is non-null, has a non-empty id and url, passes
     * ScenePullData.isConsistent, and its model equals the device model ignoring case; an entry
     * with a null model fails the last check.
     */
    public boolean isValid(ScenePullData scenePull) {
        return scenePull != null
                && !TextUtils.isEmpty(scenePull.getId())
                && !TextUtils.isEmpty(scenePull.getUrl())
                && ScenePullData.isConsistent(scenePull)
                && ConfigProviderProxy.getInstance().getDeviceModel().equalsIgnoreCase(scenePull.getModel());
    }
}
