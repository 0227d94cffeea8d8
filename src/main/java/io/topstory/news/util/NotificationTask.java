/*
 * Runnable queued by ParsePushUtil.dispatchPushAsync that shows one push notification from a task
 * executor. It holds the context, payload and extras until it runs, and a payload missing required
 * fields is logged instead of thrown.
 */
package io.topstory.news.util;

import android.content.Context;
import android.os.Bundle;

import com.caribbean.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class NotificationTask implements Runnable {

    final Context context;
    final JSONObject data;
    final Bundle extras;

    NotificationTask(Context context, JSONObject data, Bundle extras) {
        this.context = context;
        this.data = data;
        this.extras = extras;
    }

    @Override
    public void run() {
        try {
            ParsePushUtil.showPushNotification(context, data, extras);
        } catch (JSONException e) {
            Log.e("ParsePushUtil", "invalidate data e: %s", e.toString());
        }
    }
}
