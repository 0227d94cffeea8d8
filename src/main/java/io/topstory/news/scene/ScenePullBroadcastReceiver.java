/*
 * Relays the scene pull alarm to ScenePullService under a wake lock, copying the "triggle_time"
 * extra (0 when absent). It also calls SceneHelper.scheduleAlarm for every broadcast it receives,
 * whatever the action.
 */
package io.topstory.news.scene;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

public class ScenePullBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "intent.action.SCENE_PULL")) {
            Intent serviceIntent = new Intent(context, ScenePullService.class);
            serviceIntent.putExtra("triggle_time", intent.getLongExtra("triggle_time", 0L));
            startWakefulService(context, serviceIntent);
        }

        SceneHelper.scheduleAlarm(context);
    }


}
