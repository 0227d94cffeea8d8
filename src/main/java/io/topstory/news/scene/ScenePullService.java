/*
 * Handles each wakeful intent from ScenePullBroadcastReceiver on the IntentService worker thread.
 * If the trigger time is within ten minutes of now, it requests pull content using the last stored
 * order id; both paths end with completeWakefulIntent, which releases the receiver's wake lock.
 * showNotification posts a ScenePullData item as a notification that opens its url in
 * StartActivity.
 */
package io.topstory.news.scene;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.caribbean.util.Log;

import io.topstory.news.StartActivity;
import io.topstory.news.push.SchedulePushRequest;
import io.topstory.news.push.ScenePullData;
import io.topstory.news.settings.SettingsManager;
import io.topstory.news.util.IconBadgeHelper;
import io.topstory.news.util.NotificationHelper;
import io.topstory.news.util.TrackHelper;

public class ScenePullService extends IntentService {

    public ScenePullService() {
        super("SchedulePullService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // 如果说10分钟前的通知，就不发了。
        if (intent == null || Math.abs(intent.getLongExtra("triggle_time", 0L) - System.currentTimeMillis()) > 600000L) {
            Log.d("SchedulePullService", "10 min elasped, no need to request scene pull data");
            ScenePullBroadcastReceiver.completeWakefulIntent(intent);
            return;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SchedulePushRequest spr = new SchedulePushRequest();
        // -1 is sent when no order id has been stored yet; the callback gets the same preferences
        // object.
        int lastId = sharedPreferences.getInt("last_order_id", -1);
        spr.requestPushContent(lastId, new ScenePullCallback(this, sharedPreferences));

        TrackHelper.trackPullPush("request", null);
        ScenePullBroadcastReceiver.completeWakefulIntent(intent);
    }

    static void showNotification(Context context, ScenePullData model) {
        Log.d("SchedulePullService", "startNotification scene pull data:%s", model);
        String title = model.getTitle();
        // title.hashCode() serves as both request code and notification id, so a pull with the
        // same title replaces the earlier notification while different titles stack; sound and
        // vibration follow the scene settings.
        Notification notification = NotificationHelper.buildNotificationInternal(context, title, model.getDescription(), model.getIconUrl(),
                buildContentIntent(context, model.getUrl(), title.hashCode()), null, true, SettingsManager.getInstance().isSceneSound(), SettingsManager.getInstance().isSceneVibrate());
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(title.hashCode(), notification);

        IconBadgeHelper.incrementBadge(context);

        TrackHelper.trackPullPush("receive", model.getUrl());
    }

    private static PendingIntent buildContentIntent(Context context, String url, int requestCode) {
        Intent intent = new Intent(context, StartActivity.class);
        // The article url travels as the intent data, and the extra marks the launch as coming
        // from a scene pull.
        intent.setData(Uri.parse(url));
        intent.putExtra("from_scene_pull", true);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
