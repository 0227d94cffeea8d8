/*
 * Receives push broadcasts, parses the JSON in the "com.parse.Data" extra and branches on its
 * "type" field. "onlineConfig" applies rate settings, and "news" is dispatched asynchronously only
 * while push is enabled in settings. Any other type, or a payload that fails to parse, is logged
 * and otherwise ignored.
 */
package io.topstory.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caribbean.util.Log;

import io.topstory.news.settings.SettingsManager;
import io.topstory.news.util.ParsePushUtil;

import org.json.JSONObject;

public class NewsParsePushBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        JSONObject pushData = null;
        try {
            // Any exception while building the JSON is caught, which leaves pushData null and
            // skips all handling.
            pushData = new JSONObject(intent.getStringExtra("com.parse.Data"));
        } catch (Exception e) {
            Log.e("Unexpected Exception when receiving parse push data: ", e);
        }

        if (pushData != null) {
            // optString returns an empty string for a missing type, which matches neither branch.
            String type = pushData.optString("type");
            Log.d("NewsParsePushBroadcastReceiver", "receive parse push broadcast, type = " + type);

            if ("onlineConfig".equals(type)) {
                ParsePushUtil.applyRateSetting(pushData);
            } else if ("news".equals(type)) {
                if (SettingsManager.getInstance().isPushEnabled()) {
                    ParsePushUtil.dispatchPushAsync(context, pushData, intent.getExtras());
                }
            }
        }
    }
}
