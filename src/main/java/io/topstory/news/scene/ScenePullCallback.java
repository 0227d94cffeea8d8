/*
 * Handles the array response of a scene pull for ScenePullService by parsing it into
 * ScenePullData. It shows a notification for the first non-null entry only and stores that entry's
 * order id as last_order_id. Failures and a null or empty parse result leave everything unchanged.
 */
package io.topstory.news.scene;

import android.content.SharedPreferences;

import io.topstory.news.common.JsonArrayCallback;
import io.topstory.news.push.ScenePullData;

import java.util.List;

import org.json.JSONArray;

class ScenePullCallback extends JsonArrayCallback {
    final SharedPreferences preferences;
    final ScenePullService service;

    ScenePullCallback(ScenePullService service, SharedPreferences preferences) {
        this.service = service;
        this.preferences = preferences;
    }

    @Override
    public void onFailure(int statusCode, String message) {
    }

    @Override
    public void onArraySuccess(int statusCode, JSONArray response) {
        List<ScenePullData> dataList = ScenePullData.fromJsonArray(response);
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        for (ScenePullData data : dataList) {
            if (data != null) {
                // The break after this entry means later entries in the same response are dropped.
                ScenePullService.showNotification(service, data);
                preferences.edit().putInt("last_order_id", data.getOrderId()).commit();
                break;
            }
        }
    }
}
