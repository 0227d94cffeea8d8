/*
 * Handles the server reply to the schedule config request. On success the order matters: old
 * alarms are cancelled first because cancelAlarms reads the count saved by the previous
 * startAlarms. The new config is then saved and rebuilt into alarms. Failures are only logged.
 */
package io.topstory.news.push.schedule;

import android.content.Context;

import com.caribbean.util.Log;

import io.topstory.news.common.JsonObjectCallback;

import org.json.JSONObject;

final class SchedulePushCallback extends JsonObjectCallback {

    final Context context;

    SchedulePushCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject responseJo) {
        Log.d("SchedulePushHelper", "requestSchedulePushConfig onSuccess");
        SchedulePushHelper.cancelAlarms(context);
        SchedulePushHelper.saveConfig(context, responseJo);
        SchedulePushHelper.startAlarms(context);
    }

    @Override
    public void onFailure(int statusCode, String failureMessage) {
        Log.d("SchedulePushHelper", "requestSchedulePushConfig onFailure, statusCode=%s, failureMessage=%s",
                statusCode, failureMessage);
    }
}
